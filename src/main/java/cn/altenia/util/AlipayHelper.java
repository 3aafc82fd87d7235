package cn.altenia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AlipayHelper {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isAlipayInstalled(Context context) {
        return PackageUtil.getPackageInfo(context, ALIPAY_PACKAGE) != null;
    }

    /**
     * Opens Alipay's scanner on the payment code, in a new task since the context may be the
     * application's.
     */
    public static void openAlipayWithCode(Context context, String code) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode="
                + Uri.encode("https://qr.alipay.com/" + code)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
