/*
 * Around advice for methods marked Permissions. It checks each listed permission against the
 * calling Activity and runs the method at once if none is missing. Otherwise it parks the join
 * point in mPendingJoinPoint and asks the system only for the missing permissions. The Activity
 * must forward the answer to onRequestPermissionsResult, which runs the parked method only when
 * every result is granted. One call is parked at a time, so a second request before the first
 * answer replaces it.
 */
package com.torledor.pocketdonkeysupplier.aop;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请切面：所需权限都已授予时直接执行方法，否则先申请，全部授予后再执行
 */
@Aspect
public class PermissionsAspect {

    private static final int REQUEST_CODE = 0x7E;

    /** 等待申请结果的方法 */
    private ProceedingJoinPoint mPendingJoinPoint;

    @Around("execution(@com.torledor.pocketdonkeysupplier.aop.Permissions * *(..)) && @annotation(permissions)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) throws Throwable {
        // getThis() is cast to Activity, so the annotated method has to be an instance method of
        // an Activity.
        Activity activity = (Activity) joinPoint.getThis();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions.value()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            joinPoint.proceed();
            return;
        }
        mPendingJoinPoint = joinPoint;
        // Only the denied permissions are asked for: with value {A, B} and A already granted, the
        // request holds just B.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 权限申请的结果（由 Activity 转交）
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) throws Throwable {
        if (requestCode != REQUEST_CODE || mPendingJoinPoint == null) {
            return;
        }
        ProceedingJoinPoint joinPoint = mPendingJoinPoint;
        // The parked call is cleared before the checks, so a refusal drops it instead of leaving
        // it to run on some later answer.
        mPendingJoinPoint = null;
        // An interrupted request arrives with an empty array, and it is treated as not granted.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        joinPoint.proceed();
    }
}
