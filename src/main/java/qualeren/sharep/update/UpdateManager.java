/*
 * Checks for, downloads and records an app update apk. setListener initialises UpdateConfig and
 * starts checkUpdate: with no apk on disk or in assets it starts a download (at once when silent,
 * otherwise after a dialog) and marks local mode; otherwise it fetches update info through
 * UpdateInfoTask. A finished download returns through UpdateDownloadCallback into prepareUpdate,
 * which checks the apk, writes the new version into a local JSON file and reports to the listener.
 * Request URLs are built by buildApiUrl from the base URL and the device details held in
 * UpdateConfig.
 */
package qualeren.sharep.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qualeren.sharep.download.DownloadProgressDialog;
import qualeren.sharep.download.DownloadTask;
import net.qualeren.sdk.SdkFiles;
import net.qualeren.sdk.UpdateFileNames;

/**
 * 更新管理类
 */
public class UpdateManager {
    private static final String TAG = UpdateManager.class.getName();

    /**
     * Error codes passed to UpdateListener.onError; the download callback's cancel and failure
     * results use the same -1 and -2 values.
     */
    public static final class UpdateCode {
        /**
         * 更新取消
         */
        public static final int CANCELLED = -1;
        /**
         * 更新下载失败
         */
        public static final int DOWNLOAD_FAILED = -2;
        /**
         * 更新包遗失
         */
        public static final int PACKAGE_MISSING = -3;
    }

    public interface UpdateListener {
        /**
         * 更新完成
         *
         * @param localMode 是否是使用本地安装包
         */
        void onFinished(boolean localMode);

        /**
         * 出错了
         *
         * @param code 错误码
         */
        void onError(int code);
    }

    Context context;
    private AlertDialog dialog;
    /**
     * Package-private because UpdateDownloadCallback reads the listener and updateInfo directly.
     */
    UpdateListener listener;
    /**
     * Sent as the aid query parameter; stays 0 when the three-argument constructor is used.
     */
    private int aid;

    /**
     * Read by verifyMd5 and prepareUpdate through element 0 of its array; UpdateDownloadCallback
     * sets it to null after every download result.
     */
    UpdateInfo updateInfo;
    private String baseUrl;

    /**
     * When true, showToast shows nothing, downloadApk runs without a progress dialog, and
     * checkUpdate downloads straight away instead of asking.
     */
    Boolean silent = false;

    /**
     * Set by checkUpdate when no apk exists yet; prepareUpdate reads it to choose between the
     * archive check and the MD5 check.
     */
    private Boolean localMode = false;

    private String appId;

    public Context getContext() {
        return context;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
        // UpdateConfig is initialised before the check because buildApiUrl reads its device
        // fields; setting the listener is what starts the check.
        UpdateConfig.init(context); //初始化一些默认的设备信息
        checkUpdate();
    }

    public UpdateManager(Context context, String baseUrl, boolean silent) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.silent = silent;
        // Both constructors leave appId empty, so buildApiUrl always falls back to
        // UpdateConfig.DEFAULT_APP_ID.
        this.appId = "";
    }

    public UpdateManager(Context context, String baseUrl, boolean silent, int aid) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.silent = silent;
        this.appId = "";
        this.aid = aid;
    }

    public void checkUpdate() {
        Log.d(TAG, "checkUpdate...");
        // 小于2.3
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            Log.e(TAG, "android version: " + Build.VERSION.SDK_INT + " not supported");
        } else {
            // 本地和assets中都没有安装包
            if (!SdkFiles.exists(getFilePath(".apk"))
                    && !SdkFiles.assetExists(context.getAssets(), UpdateFileNames.assetName(".apk"))) {
                // Neither a downloaded apk nor a bundled asset apk exists, so a full package is
                // needed; silent mode downloads at once, otherwise the dialog lets the user
                // choose.
                if (silent) {
                    downloadApk();
                } else {
                    showUpdateDialog(context, null);
                }
                // prepareUpdate reads this when handling the download result, so this path gets
                // the archive check instead of the MD5 check.
                localMode = true;
            } else {
                // 通过网络获取更新信息
                Log.d(TAG, "fetch update info");
                // With an apk already present, only the update info is fetched, and
                // UpdateInfoCallback handles the reply.
                UpdateInfoTask taskFetchUpdate = new UpdateInfoTask(this, new UpdateInfoCallback(this));
                try {
                    taskFetchUpdate.execute(buildApiUrl("json"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 弹出Toast
     *
     * @param message toast内容
     */
    void showToast(String message) {
        if (!silent) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 存储补丁文件信息
     *
     * @param jsonFile    json文件
     * @param version     版本
     * @param patchMd5    补丁文件md5
     * @param shortversion 版本名
     */
    private void saveUpdateInfo(String jsonFile, int version, String patchMd5, String shortversion) {
        // 如果不存在配置文件，则默认把assets下的复制过去
        if (!SdkFiles.exists(jsonFile)) {
            // The parent directory is created first so the copied asset can be written at that
            // path.
            new File(jsonFile).getParentFile().mkdirs();
            try {
                SdkFiles.copyStream(context.getAssets().open(UpdateFileNames.assetName(".json")), new FileOutputStream(new File(jsonFile)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 更新json文件同时更新版本号
        JSONObject jsonObjectLast = SdkFiles.readJson(jsonFile);
        // If the file still can't be read as JSON, nothing is written.
        if (jsonObjectLast != null) {
            try {
                jsonObjectLast.put("versionCode", version);
                // An empty md5 or version name keeps the stored value, which is how the local-mode
                // path changes only versionCode.
                if (!patchMd5.equals("")) {
                    jsonObjectLast.put("md5", patchMd5);
                }
                if (!shortversion.equals("")){
                    jsonObjectLast.put("versionName",shortversion);
                }
            } catch (JSONException e) {
            }
            String jsonStr = jsonObjectLast.toString();
            SdkFiles.writeString(jsonStr, jsonFile);
        }
    }

    /**
     * 压缩包md5校验
     *
     * @param filePath 压缩包路径
     * @return 校验状态
     */
    private boolean verifyMd5(String filePath) {
        // A JSONException while reading the array leaves the result false, which prepareUpdate
        // treats as a failed download.
        boolean result = false;
        try {
            String md5 = "";
            // 倒序取到第 0 项，与 prepareUpdate 保存的 md5 一致
            for (int i = updateInfo.array.length() - 1; i >= 0; --i) {
                md5 = updateInfo.array.getJSONObject(i).getString("md5");
            }

            // md5校验
            result = Md5Checker.check(md5, new File(filePath));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 更新操作
     *
     * @return 更新状态
     */
    final boolean prepareUpdate() {
        boolean result = true;
        String savedPath = getFilePath(".apk");
        if (localMode) { //本地升级包在使用时需要验证
            // The apk counts as valid when its archive info can be read; its versionCode is then
            // written into the .json file.
            PackageInfo info = SdkFiles.getArchiveInfo(context, savedPath);
            if (info != null) {
                if (listener != null) {
                    listener.onFinished(localMode);
                }
                //更新json的版本
                saveUpdateInfo(getFilePath(".json"), info.versionCode, "", "");
            } else {
                if (listener != null) {
                    listener.onError(UpdateCode.PACKAGE_MISSING);
                }
                result = false;
            }
        } else { //远端升级包校验
            if (verifyMd5(savedPath)) {
                try {
                    // Remote updates record version, md5 and shortversion from element 0 into
                    // .update.json, a different file from the .json that the local path writes.
                    saveUpdateInfo(
                            getFilePath(".update.json"),
                            updateInfo.array.getJSONObject(0).getInt("version"),
                            updateInfo.array.getJSONObject(0).getString("md5"),
                            updateInfo.array.getJSONObject(0).getString("shortversion"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    listener.onFinished(localMode);
                }
            } else {
                if (listener != null) {
                    listener.onError(UpdateCode.DOWNLOAD_FAILED);
                }
                result = false;
            }
        }
        return result;
    }

    /**
     * 完整应用包下载
     */
    final void downloadApk() {
        // Without Wi-Fi it returns without starting a download or calling the listener, so the
        // check just ends.
        if (!NetworkChecker.isWifiConnected(context)) {
            Log.d(TAG, "wifi not connected");
            return;
        }
        DownloadTask taskDownload = new DownloadTask(new UpdateDownloadCallback(this), silent ? null : new DownloadProgressDialog(context), true);
        Log.d(TAG, "before execute download task");
        try {
            String savingFilePath = getFilePath(".apk");
            if (!SdkFiles.exists(savingFilePath)) {
                new File(savingFilePath).getParentFile().mkdirs();
                File f = new File(savingFilePath);
                f.setWritable(true);
                f.setReadable(true);
            }
            // The request uses format=apk, and the file is saved at the same path the callback
            // later checks.
            taskDownload.execute(buildApiUrl("apk"), savingFilePath);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新弹窗
     *
     * @param context    上下文
     * @param jsonArray  软件更新信息
     */
    final void showUpdateDialog(Context context, JSONArray jsonArray) {
        // Both dialog listeners act on this manager; buildUpdateDialog wraps them in button
        // listeners.
        OnLaterDialogListener onLaterDialogListener = new OnLaterDialogListener(this);
        OnUpdateNowDialogListener onUpdateNowDialogListener = new OnUpdateNowDialogListener(this);
        buildUpdateDialog(context, jsonArray, onLaterDialogListener, onUpdateNowDialogListener);
    }

    private void buildUpdateDialog(Context context, JSONArray jsonArray, DialogInterface.OnClickListener onLaterDialogListener, DialogInterface.OnClickListener onUpdateNowDialogListener) {
        // Only an Activity context gets a dialog; any other context shows nothing, and no listener
        // call follows from here.
        if (context instanceof Activity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("更新");
            builder.setMessage("发现新版本！更新后请重启应用!");
            builder.setNegativeButton("下次再说", new LaterButtonListener(this, onLaterDialogListener));
            builder.setPositiveButton("立即更新", new UpdateButtonListener(this, onUpdateNowDialogListener));
            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * 关闭弹窗
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 升级更新接口
     *
     * @return url
     */
    private String buildApiUrl(String format) throws UnsupportedEncodingException {
        // Example: format json with aid 0 gives
        // <base>api/2/apps/<id>?format=json&udid=…&os=Android&os_version=…&device=…&oem=…&app_version=…&aid=0,
        // so baseUrl must end with a slash because the path is appended directly.
        StringBuilder url = new StringBuilder();
        // base url
        url.append(baseUrl);
        // feature
        url.append("api/2/apps/");
        // app id
        url.append(appId.equals("") ? UpdateConfig.DEFAULT_APP_ID : appId);
        // format
        url.append("?format=" + format);
        // udid
        String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The udid parameter is left out when ANDROID_ID returns null; every other value is
        // URL-encoded as UTF-8.
        if (udid != null) {
            url.append("&udid=" + URLEncoder.encode(udid, "UTF-8"));
        }
        // os
        url.append("&os=" + "Android");
        // os_version
        url.append("&os_version=" + URLEncoder.encode(UpdateConfig.OS_VERSION, "UTF-8"));
        // device
        url.append("&device=" + URLEncoder.encode(UpdateConfig.DEVICE, "UTF-8"));
        // oem
        url.append("&oem=" + URLEncoder.encode(UpdateConfig.OEM, "UTF-8"));
        // app_version
        url.append("&app_version=" + URLEncoder.encode(UpdateConfig.APP_VERSION, "UTF-8"));
        // aid
        url.append("&aid=" + URLEncoder.encode(aid+"", "UTF-8"));

        Log.d(TAG, "url:" + url.toString());
        return url.toString();
    }

    /**
     * 构造升级检查接口url
     *
     * @return url
     * @throws java.io.UnsupportedEncodingException
     */
    private String buildUpgradeCheckUrl() throws UnsupportedEncodingException {
        // Uses the same device parameters as buildApiUrl but a fixed endpoint, with os placed
        // first so the optional udid can follow with an ampersand.
        StringBuilder url = new StringBuilder();
        // base url
        url.append("http://updates.example/lieyou/share_plus/api/upgrade_check");
        // udid

        String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // os
        url.append("?os=" + "Android");
        if (udid != null) {
            url.append("&udid=" + URLEncoder.encode(udid, "UTF-8"));
        }
        // os_version
        url.append("&os_version=" + URLEncoder.encode(UpdateConfig.OS_VERSION, "UTF-8"));
        // device
        url.append("&device=" + URLEncoder.encode(UpdateConfig.DEVICE, "UTF-8"));
        // oem
        url.append("&oem=" + URLEncoder.encode(UpdateConfig.OEM, "UTF-8"));
        // app_version
        url.append("&app_version=" + URLEncoder.encode(UpdateConfig.APP_VERSION, "UTF-8"));
        // aid
        url.append("&aid=" + URLEncoder.encode(aid+"", "UTF-8"));
        return url.toString();
    }

    final String getFilePath(String fileNameFormat) {
        // Maps a suffix such as .apk, .json or .update.json to a file name through UpdateFileNames
        // and resolves it with UpdatePathHelper, so downloadApk, the callback and prepareUpdate
        // all reach the same apk path.
        return UpdatePathHelper.resolvePath(context, UpdateFileNames.localName(fileNameFormat));
    }
}
