/*
 * Turns script calls from a web page into native actions: opening a link or an installed app,
 * closing the current SDK dialog, forwarding data on EventBus, and quitting the process. A single
 * instance is created lazily and keeps the first Context passed in. The dialog is a static slot
 * that setDialog fills and the close methods empty. Script-callable methods run on the WebView's
 * bridge thread, not the UI thread.
 */
package com.baidu.mgame.onesdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.baidu.mgame.onesdk.certification.AddictionHandler;
import com.baidu.mgame.onesdk.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JsBridge{

    private static JsBridge jsBridge;

    private Context mContext;

    private static Dialog mDlg;

    private JsBridge(Context c) {
        this.mContext = c;
    }

    /**
     * Later calls ignore their argument and return the instance built with the first Context.
     */
    public static JsBridge getInstance(Context c) {
        if(jsBridge == null) {
            jsBridge = new JsBridge(c);
        }
        return jsBridge;
    }

    /**
     * 设置当前Dialog，正在显示的旧Dialog会先被关闭
     * @param dlg 需要设置的Dialog
     */
    public void setDialog(Dialog dlg) {
        // Only one dialog is tracked, so a visible predecessor is dismissed before it is replaced;
        // a hidden one is just dropped.
        if(mDlg != null && mDlg.isShowing()) {
            mDlg.dismiss();
        }
        mDlg = dlg;
    }

    @JavascriptInterface
    public void openUrl(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            int type = jsonObject.optInt("type");
            String url = jsonObject.optString("url");
            LogUtils.d("onesdk", "js返回：" + "type:" + type + "  url:" + url);
            switch (type) {
                case 0:
                    //跳转QQ
                    if (UtilTool.isQQInstall(mContext)) {
                        mContext.startActivity(
                                mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq"));
                    } else {
                        Toast.makeText(mContext, "请安装QQ客户端"
                                , Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                case 3:
                    //打开链接
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Marking the intent browsable and clearing its component and selector means
                    // only activities that accept browsable links can receive it, whatever the
                    // page supplied.
                    viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    viewIntent.setComponent(null);
                    viewIntent.setSelector(null);
                    mContext.startActivity(viewIntent);
                    break;
                default:
                    break;
            }
        } catch(Exception e) {
            // Malformed JSON or a failed startActivity is caught here, so the script never sees an
            // error.
            e.printStackTrace();
        }
    }

    /**
     * js交互接口：关闭 OneSDK Dialog
     */
    @JavascriptInterface
    public void closeOneSDKDialog() {
        LogUtils.e("onesdk", "to closeOneSDKDialog");
        // Clearing mDlg after dismissal means a second call, or a later setDialog, finds nothing
        // to dismiss.
        if (mDlg != null && mDlg.isShowing()){
            mDlg.dismiss();
            mDlg = null;
        }
    }

    /**
     * js交互接口：关闭Dialog并通过EventBus转发数据
     */
    @JavascriptInterface
    public void isMinor(String data) {
        LogUtils.e("onesdk", "to isMinor is " + data);
        if (mDlg != null && mDlg.isShowing()){
            mDlg.dismiss();
            mDlg = null;
        }
        // Posted on the default EventBus with type "js_transfer" and the raw data string;
        // subscribers decide what the data means.
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setType("js_transfer");
        messageEvent.setCustomMsg(data);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * js交互接口：停止游戏
     */
    @JavascriptInterface
    public void stopOneSDKGame() {
        // The handler is stopped before System.exit(0) ends the whole process, so nothing after
        // this call runs.
        LogUtils.e("onesdk", "to stopOneSDKGame");

        // 停止验证工作
        AddictionHandler.getInstance(Looper.getMainLooper()).stopHandler();
        // 退出游戏
        System.exit(0);
    }
}
