/*
 * Compares a file's MD5 with an expected hex string, returning true only on a match.
 */
package qualeren.sharep.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import org.apache.commons.io.IOUtils;

/**
 * 文件md5校验
 */
class Md5Checker {
    static boolean check(String md5, File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading everything through DigestInputStream feeds each byte into digest; the stream
            // is closed before digest() is taken.
            try (InputStream in = new DigestInputStream(new FileInputStream(file), digest)) {
                IOUtils.consume(in);
            }
            // %032x keeps leading zeros, so a digest that starts with zero bytes still gives 32
            // characters. Case is ignored, and a null md5 gives false.
            return String.format("%032x", new BigInteger(1, digest.digest())).equalsIgnoreCase(md5);
        } catch (Exception e) {
            // A missing file or an unavailable algorithm also ends as false.
            e.printStackTrace();
            return false;
        }
    }
}
