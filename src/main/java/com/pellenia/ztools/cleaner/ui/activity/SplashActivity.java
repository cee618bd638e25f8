/*
 * Launch screen that tells the router service whether its splash may show and records a splash
 * event. It then checks that write-storage and fine-location permissions are held and asks for any
 * that are missing. Whatever the permission outcome, it starts the config request and opens
 * MainActivity after 100 ms, finishing itself. The request uses code 666, which the result
 * callbacks check before acting.
 */
package com.pellenia.ztools.cleaner.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellenia.ztools.cleaner.R;
import com.pellenia.ztools.cleaner.manager.CleanerConfigManger;
import com.pellenia.ztools.common.Const;
import com.pellenia.ztools.utils.CommonLogUtil;
import com.pellenia.ztools.utils.SPUtil;
import com.pellenia.ztools.utils.task.SDKTask;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.jcsdk.router.JCRouter;
import com.jcsdk.router.service.InAppService;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class SplashActivity extends Activity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private final String TAG = "MsCleaner";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_splash);

        // When this activity is launched on top of an existing task, for example from the launcher
        // while the app is already open, it just closes and leaves that task as it is.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        try {
            InAppService service = JCRouter.getInstance().getInAppService();
            // The splash is blocked while the first-use guide flag is still at its default of
            // true, and allowed once it is false.
            if (SPUtil.getBoolean(Const.SP_KEY.NEWBIE_ACCELERATE, true)) {
                service.notAllowToShowSplash();
            } else {
                service.allowToShowSplash();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        trackSplashEvent();
        checkPermission();
    }

    private void trackSplashEvent() {
        // The flag defaults to true, so only the very first splash logs first_splash_show. Writing
        // false makes every later splash log splash_show.
        if (SPUtil.getBoolean(Const.SP_KEY.NEWBIE_SPLASH, true)) {
            TrackUtils.track("first_splash_show");
            SPUtil.putBoolean(Const.SP_KEY.NEWBIE_SPLASH, false);
        } else {
            TrackUtils.track("splash_show");
        }
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        List<String> permissions = new ArrayList<>();

        boolean writePermission = EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean locationPermission = EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (!writePermission) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!locationPermission) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // Holds only the missing permissions: with storage granted and location not, the array is
        // just ACCESS_FINE_LOCATION.
        String[] permission = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            permission[i] = permissions.get(i);
        }

        if (writePermission && locationPermission) {
            doNext();
        } else {
            // Request code 666 ties the later callbacks back to this request.
            PermissionRequest request = new PermissionRequest.Builder(this, 666, permission).setRationale(getString(R.string.permission_rationale)).setTheme(R.style.easy_permission).build();
            EasyPermissions.requestPermissions(request);
        }
    }

    /**
     * 下一步
     */
    private void doNext() {
        // The config request starts just before MainActivity opens 100 ms later, so MainActivity
        // sees whatever flags have been applied by then.
        CleanerConfigManger.getInstance().requestData();

        SDKTask.getInstance().runOnMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, 100L);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions dispatches to onPermissionsGranted and onPermissionsDenied here, so
        // tracking happens before doNext. doNext runs whether or not anything was granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        if (requestCode == 666) {
            doNext();
        }
    }

    /**
     * Nothing to do here: after the rationale is accepted the system dialog follows, and its
     * result reaches onRequestPermissionsResult.
     */
    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // 用户点击的拒绝
        doNext();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 666) {
            // Only the two permissions requested here are logged; any other name in the list is
            // ignored.
            for (String permission : perms) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    CommonLogUtil.d(TAG, "用户授权读写权限");
                    TrackUtils.track("folder_authenticate_agree");
                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    CommonLogUtil.d(TAG, "用户授权位置权限");
                    TrackUtils.track("gps_authenticate_agree");
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 666) {
            for (String permission : perms) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    // 用户拒绝读写权限
                    CommonLogUtil.d(TAG, "用户拒绝读写权限");
                    TrackUtils.track("folder_authenticate_deny");
                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    // 用户拒绝位置权限
                    CommonLogUtil.d(TAG, "用户拒绝位置权限");
                    TrackUtils.track("gps_authenticate_deny");
                }
            }
        }
    }
}
