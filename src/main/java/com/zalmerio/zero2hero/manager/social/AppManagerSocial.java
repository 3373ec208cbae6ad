/*
 * Logs the user in through Facebook or VK, links the returned user id to the server account, and
 * saves it locally under "fb_id" or "vk_id". Those saved ids decide whether a later call logs in
 * or disconnects. socialNetworkConnectOrDisconnectFrom sets shareType, which the asynchronous
 * login callbacks read later to decide whether to download a banner and share it after linking.
 * callbackManager is replaced by each Facebook login or share, and onFbResult forwards results to
 * the latest one. The VK SDK must be initialised through configureSocialNetworkSDKs, and both
 * onVkResult and onFbResult must be fed from the activity's onActivityResult.
 */
package com.zalmerio.zero2hero.manager.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.network.Api;
import com.zalmerio.zero2hero.network.model.DeviceKey;
import com.zalmerio.zero2hero.network.model.ZthResponse;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.base.activity.BaseActivity;
import com.zalmerio.zero2hero.view.user.MainActivity;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKShareDialog;
import com.vk.sdk.dialogs.VKShareDialogBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppManagerSocial {

    /**
     * Set by socialNetworkConnectOrDisconnectFrom and read only after login succeeds, so it holds
     * the value from the latest connect call.
     */
    private ShareType shareType;
    /**
     * Created by authViaFacebook and shareStatusViaFacebookWithImage; null until one of them has
     * run.
     */
    private CallbackManager callbackManager;
    private static AppManagerSocial sharedManager;

    public enum ShareType {
        ShareTypeStatus,
        ShareTypeBanner
    }

    public static AppManagerSocial getSharedManager() {
        if (sharedManager == null) {
            sharedManager = new AppManagerSocial();
        }
        return sharedManager;
    }

    public void configureSocialNetworkSDKs(Context context) {
        initializeVKSDK(context);
    }

    private void initializeVKSDK(Context context) {
        // The application context is passed, so the SDK does not hold on to the calling activity.
        VKSdk.initialize(context.getApplicationContext());
    }

    /**
     * Авторизация
     *
     * @param type тип соц. сети, через которую нужно авторизоваться
     */
    public void authViaSocialNetworkWithType(BaseActivity activity, AppCommon.SocialNetworkType type) {
        // Any other network type is ignored, with no alert and no login.
        switch (type) {
            case SocialNetworkTypeFacebook:
                authViaFacebook(activity);
                break;
            case SocialNetworkTypeVkontakte:
                authViaVk(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Авторизация через VK
     */
    private void authViaVk(Activity activity) {
        // Any existing VK session is dropped first, so the login always runs fresh and asks for
        // the email, wall and photos scopes.
        if (VKAccessToken.currentToken() != null) {
            VKSdk.logout();
        }
        VKSdk.login(activity, "email", "wall", "photos");
    }

    /**
     * Обработка результатов авторизации, полученных из ВКонтакте в onActivityResult
     */
    public void onVkResult(MainActivity activity, int requestCode, int resultCode, Intent data) {
        // The callbacks run only for results the VK SDK recognises as its own login.
        VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                // Пользователь успешно авторизовался
                onAuthorized(activity, res.userId, AppCommon.SocialNetworkType.SocialNetworkTypeVkontakte);
            }

            @Override
            public void onError(VKError error) {
                // Произошла ошибка авторизации
                activity.showAlert(activity.getString(R.string.alert_title_error),
                        activity.getString(R.string.alert_message_social_login_error),
                        activity.getString(R.string.button_title_ok), false);
            }
        });
    }

    /**
     * Сохраняет ID пользователя и привязывает соц. сеть на сервере
     */
    private void onAuthorized(BaseActivity activity, String userId, AppCommon.SocialNetworkType networkType) {
        // The id is saved locally only after the server has linked the account.
        Map<String, String> params = new HashMap<>();
        // The server field name follows the network: Facebook sends facebook_id, and every other
        // type sends vkontakte_id.
        if (networkType == AppCommon.SocialNetworkType.SocialNetworkTypeFacebook) {
            params.put("facebook_id", userId);
        } else {
            params.put("vkontakte_id", userId);
        }
        final String requestParams = Api.wrapParameters(activity, params);
        Api.getApiService().connectSocial(requestParams).enqueue(new Callback<ZthResponse<DeviceKey>>() {
            @Override
            public void onResponse(Call<ZthResponse<DeviceKey>> call, Response<ZthResponse<DeviceKey>> response) {
                // The server answers with a device key; its getUk value becomes the app token, and
                // push registration is redone after the token changes.
                if (response.isSuccessful()) {
                    setUserIdforSocialNetworkType(activity, userId, networkType);
                    DeviceKey deviceKey = response.body().getContent();
                    AppManager.getSharedManager(activity).setToken(activity, deviceKey.getUk());
                    AppManager.getSharedManager(activity).registerForRemoteNotifications();
                }
                // This branch is decided by shareType alone, so the banner is still fetched when
                // the linking request returned an error status.
                if (shareType == ShareType.ShareTypeBanner) {
                    String language = AppCommon.languageCode();
                    String requestParams = Api.wrapParameters(activity);
                    Api.getApiService().mainShareBanner(language, requestParams).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                Bitmap bitmap = null;
                                try {
                                    // If reading fails, bitmap stays null. decodeByteArray also
                                    // returns null for bytes it cannot decode. Either way
                                    // shareOnAuth gets null and only shows the success alert.
                                    byte[] byteArray = response.body().bytes();
                                    bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                shareOnAuth(activity, networkType, bitmap);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                        }
                    });
                }
                else {
                    // Status-type logins go straight to shareOnAuth, where only the Facebook app
                    // check can act.
                    shareOnAuth(activity, networkType, null);
                }
            }

            @Override
            public void onFailure(Call<ZthResponse<DeviceKey>> call, Throwable t) {
                activity.showAlert(activity.getString(R.string.alert_title_error),
                        activity.getString(R.string.alert_message_social_login_error),
                        activity.getString(R.string.button_title_ok), false);
            }
        });
    }

    private void shareOnAuth(final BaseActivity activity, final AppCommon.SocialNetworkType networkType, final Bitmap bitmap) {
        // Sharing to Facebook needs the native app. This check runs before shareType is looked at,
        // so a Facebook login without the app ends in this install prompt whatever the share type.
        if (networkType == AppCommon.SocialNetworkType.SocialNetworkTypeFacebook &&
                !isPackageInstalled(activity, "com.facebook.katana")) {
            activity.showAlert(activity.getString(R.string.alert_title_error),
                    activity.getString(R.string.alert_message_facebook_share_no_app),
                    activity.getString(R.string.button_title_install), new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The market: scheme opens the store app. If no app handles it,
                                // ActivityNotFoundException leads to the web store page.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.facebook.katana")));
                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana")));
                            }
                        }

                    }, false);
        }
        else {
            // Only the banner type acts here; ShareTypeStatus matches no case, so it shows
            // nothing.
            switch (shareType) {
                case ShareTypeBanner:
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            activity.showAlert(activity.getString(R.string.alert_title_success),
                                    activity.getString(R.string.alert_message_social_login_success),
                                    activity.getString(R.string.button_title_ok), false);
                        }
                    };
                    // With an image, the success alert runs only after a completed share; a
                    // cancelled or failed share shows nothing. Without an image, it shows at once.
                    if (bitmap != null) {
                        shareStatusWithImage(activity, bitmap, networkType, runnable);
                    }
                    else {
                        runnable.run();
                    }
                    break;
            }
        }
    }


    /**
     * Сохранить ID авторизованного пользователя в SharedPreferences
     *
     * @param userId      ID пользователя, который хотим сохранить
     * @param networkType тип соц. сети, через кот. был получен этот ID
     */
    private void setUserIdforSocialNetworkType(Context context, String userId, AppCommon.SocialNetworkType networkType) {
        // VK maps to "vk_id" and every other type to "fb_id". These are the keys that
        // fbAuthorized, vkAuthorized and userIdForSocialNetworkType read.
        SharedPrefsHelper.setString(context, networkType == AppCommon.SocialNetworkType.SocialNetworkTypeVkontakte ? "vk_id" : "fb_id", userId);
    }

    /**
     * Авторизация через Facebook
     */
    public void authViaFacebook(final BaseActivity activity) {
        LoginManager manager = LoginManager.getInstance();
        // NATIVE_WITH_FALLBACK uses the installed Facebook app when present and falls back to the
        // web login dialog.
        manager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        // Any current session is logged out and the token cleared, so the user can pick an account
        // again.
        if (AccessToken.getCurrentAccessToken() != null) {
            manager.logOut();
            AccessToken.setCurrentAccessToken(null);
        }
        // A fresh manager per login replaces any earlier one, so onFbResult delivers results only
        // to this callback.
        callbackManager = CallbackManager.Factory.create();
        manager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                onAuthorized(activity, loginResult.getAccessToken().getUserId(), AppCommon.SocialNetworkType.SocialNetworkTypeFacebook);
            }

            @Override
            public void onCancel() {
                activity.showAlert(activity.getString(R.string.alert_title_error),
                        activity.getString(R.string.alert_message_social_login_error),
                        activity.getString(R.string.button_title_ok), false);
            }

            @Override
            public void onError(FacebookException error) {
                activity.showAlert(activity.getString(R.string.alert_title_error),
                        activity.getString(R.string.alert_message_social_login_error),
                        activity.getString(R.string.button_title_ok), false);
            }
        });
        // Only the email read permission is requested. Its outcome reaches the callback above
        // through onFbResult.
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("email"));
    }


    /**
     * Обработка результатов, полученных из Facebook в onActivityResult
     */
    public void onFbResult(BaseActivity activity,  int requestCode, int resultCode, Intent data) {
        // Precondition: authViaFacebook or shareStatusViaFacebookWithImage has already set
        // callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // sharing

    /**
     * Поделиться картинкой : вызов либо метода Facebook SDK, либо метода VK SDK
     *
     * @param image           картинка, которую хотим расшарить
     * @param type            тип соц. сети, куда хотим расшарить
     * @param afterShareBlock блок, который нужно выполнить после расшаривания
     */
    public void shareStatusWithImage(BaseActivity activity, Bitmap image, AppCommon.SocialNetworkType type, Runnable afterShareBlock) {
        // Any network other than Facebook or VK shares nothing and never runs afterShareBlock.
        switch (type) {
            case SocialNetworkTypeFacebook:
                shareStatusViaFacebookWithImage(activity, image, afterShareBlock);
                break;
            case SocialNetworkTypeVkontakte:
                shareStatusViaVkontakteWithImage(activity, image, afterShareBlock);
                break;
        }
    }


    /**
     * Поделиться картинкой во ВКонтакте с текстом #FromZeroToHero.
     * После успешной публикации отмечаем это в текущей сессии.
     *
     * @param image           картинка, которую хотим расшарить
     * @param completionBlock блок, который выполняется после успешной публикации
     */
    private void shareStatusViaVkontakteWithImage(final BaseActivity activity, final Bitmap image, final Runnable completionBlock) {
        VKShareDialogBuilder shareDialog = new VKShareDialogBuilder();
        shareDialog.setText("#FromZeroToHero");
        // The bitmap is uploaded as a PNG attachment.
        shareDialog.setAttachmentImages(new VKUploadImage[]{
                new VKUploadImage(image, VKImageParameters.pngImage())
        });
        shareDialog.setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
            @Override
            public void onVkShareComplete(int postId) {
                // The bitmap is recycled on every outcome, so callers must not use it after the
                // dialog finishes.
                image.recycle();
                // Only a completed VK share records the accepted share offer in the session, and
                // only when a session exists.
                Session session = LifeEngine.getSharedEngine(activity).getSession();
                if (session != null) {
                    session.shareOfferStatus = AppCommon.ShareOfferStatus.ShareOfferStatusAcceptedVkontakte;
                }

                if (completionBlock != null) {
                    completionBlock.run();
                }
            }

            @Override
            public void onVkShareCancel() {
                image.recycle();
            }

            @Override
            public void onVkShareError(VKError error) {
                image.recycle();
            }
        });
        // The tag names the dialog fragment in the activity's fragment manager.
        shareDialog.show(activity.getFragmentManager(), "VK_SHARE_DIALOG");
    }

    /**
     * Поделиться картинкой в Facebook
     *
     * @param image           картинка, которую хотим расшарить
     * @param completionBlock блок, который выполняется после успешной публикации
     */
    public void shareStatusViaFacebookWithImage(final Activity activity, final Bitmap image, final Runnable completionBlock) {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .setUserGenerated(true)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        ShareDialog shareDialog = new ShareDialog(activity);
        // Replacing callbackManager means onFbResult now feeds this share dialog and no longer the
        // login callback.
        callbackManager = CallbackManager.Factory.create();
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // completionBlock is called without a null check, so it must be non-null here,
                // unlike in the VK path. It runs before the bitmap is recycled.
                completionBlock.run();
                image.recycle();
            }

            @Override
            public void onCancel() {
                image.recycle();
            }

            @Override
            public void onError(FacebookException error) {
                image.recycle();
            }
        });
        shareDialog.show(content);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean found = true;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which turns
            // found to false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * Авторизоваться через соц. сеть (если уже авторизовались, тогда - отвязаться от аккаунта)
     *
     * @param networkType тип соц. сети, куда хотим зайти/разлогиниться
     * @param func        блок, который будет выполнен после успешного разлогинивания
     * @param type        тип шары
     */
    public void socialNetworkConnectOrDisconnectFrom(final BaseActivity activity, final AppCommon.SocialNetworkType networkType, ShareType type, final Runnable func) {
        // shareType is stored before anything else, because the login callbacks read it after this
        // method has returned.
        shareType = type;
        // Login state comes only from the saved ids, not from SDK tokens. Types other than
        // Facebook and VK stay false and go to login, which ignores them.
        Boolean authorized = false;
        switch (networkType) {
            case SocialNetworkTypeFacebook:
                authorized = SharedPrefsHelper.getString(activity, "fb_id") != null;
                break;
            case SocialNetworkTypeVkontakte:
                authorized = SharedPrefsHelper.getString(activity, "vk_id") != null;
                break;
        }

        final Runnable errorBlock = new Runnable() {
            @Override
            public void run() {
                activity.showAlert(activity.getString(R.string.alert_title_error),
                        activity.getString(R.string.alert_message_social_login_error),
                        activity.getString(R.string.button_title_ok), false);
            }
        };

        final Runnable disconnectRunnable = new Runnable() {
            @Override
            public void run() {
                // The saved id is read when the user confirms, not when the alert was built.
                String userId = userIdForSocialNetworkType(activity, networkType);
                Map<String, String> params = new HashMap<>();
                if (networkType == AppCommon.SocialNetworkType.SocialNetworkTypeFacebook) {
                    params.put("facebook_id", userId);
                }
                else {
                    params.put("vkontakte_id", userId);
                }
                final String requestParams = Api.wrapParameters(activity, params);
                Api.getApiService().disconnectSocial(requestParams).enqueue(new Callback<ZthResponse<DeviceKey>>() {
                    @Override
                    public void onResponse(Call<ZthResponse<DeviceKey>> call, Response<ZthResponse<DeviceKey>> response) {
                        if (response.isSuccessful()) {
                            DeviceKey deviceKey = response.body().getContent();
                            AppManager.getSharedManager(activity).setToken(activity, deviceKey.getUk());
                            AppManager.getSharedManager(activity).registerForRemoteNotifications();
                            // The saved id is removed only after the server accepts, and so is the
                            // token swap; fbAuthorized and vkAuthorized then report false.
                            SharedPrefsHelper.setString(activity, networkType == AppCommon.SocialNetworkType.SocialNetworkTypeVkontakte ? "vk_id" : "fb_id", null);
                            if (func != null) {
                                func.run();
                            }
                            // Shown only when the server accepted the request.
                            activity.showAlert(activity.getString(R.string.alert_title_warning),
                                    activity.getString(R.string.alert_message_social_logout_success),
                                    activity.getString(R.string.button_title_ok), false);
                        }
                        else {
                            // The local id stays and func does not run.
                            errorBlock.run();
                        }
                    }

                    @Override
                    public void onFailure(Call<ZthResponse<DeviceKey>> call, Throwable t) {
                        errorBlock.run();
                    }
                });
            }
        };

        // A linked network gets a logout confirmation whose OK button runs disconnectRunnable; an
        // unlinked one starts login.
        if (authorized) {
            activity.showAlert(activity.getString(R.string.alert_title_warning),
                    activity.getString(R.string.alert_message_social_logout),
                    activity.getString(R.string.button_title_ok), disconnectRunnable, true);
        }
        else {
            authViaSocialNetworkWithType(activity, networkType);
        }
    }

    /**
     * Получить ID пользователя социальной сети, полученный при авторизации
     *
     * @param type тип соц. сети
     * @return ID пользователя (или null, если он не авторизовался)
     */
    private String userIdForSocialNetworkType(Context context, AppCommon.SocialNetworkType type) {
        // Facebook reads "fb_id" and any other type reads "vk_id"; the result is null when no id
        // was saved.
        return SharedPrefsHelper.getString(context, type == AppCommon.SocialNetworkType.SocialNetworkTypeFacebook ? "fb_id" : "vk_id");
    }

    /**
     * Авторизован ли Facebook
     * @return Авторизован ли Facebook
     */
    public boolean fbAuthorized(Context context) {
        // True once the server has linked a Facebook id, until a successful disconnect clears it.
        return SharedPrefsHelper.getString(context, "fb_id") != null;
    }

    /**
     * Авторизован ли VK
     * @return Авторизован ли VK
     */
    public boolean vkAuthorized(Context context) {
        // Same rule as fbAuthorized, using the saved VK id.
        return SharedPrefsHelper.getString(context, "vk_id") != null;
    }
}
