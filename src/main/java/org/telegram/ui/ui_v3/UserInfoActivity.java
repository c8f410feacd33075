/*
 * Shows and edits the signed-in user's profile: avatar, display name, phone, username, bio, sex,
 * birth date, region and password status. initView binds the views and then calls init, which
 * registers NotificationCenter observers, requests the full user record and wires the avatar
 * uploader. initEvent attaches the row click handlers and fetches extra profile fields over HTTP
 * into userinfo. onClick sends each row to an editor screen, a picker or a dialog, and the edited
 * values come back through onActivityResultFragment keyed by request codes 1000 to 1002, with any
 * other code handed to avatarUpdater. updateUserData redraws the cached user fields whenever a
 * notification arrives or the fragment resumes, and onFragmentDestroy removes the observers that
 * init added.
 */
package org.telegram.ui.ui_v3;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.tl_api.TL_ApiUtils;
import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.bean.UserInfoBean;
import im.kexin.app.messenger.bean.UserInfoSmall;
import im.kexin.app.messenger.bean.UserInfoUpdateBean;
import im.kexin.app.messenger.utils.DateUtils;
import im.kexin.app.messenger.utils.PickViewUtils;
import im.kexin.app.messenger.utils.http.HttpModle;
import im.kexin.app.messenger.utils.jrmf.RedUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.PhoneFormat.PhoneFormat;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLoader;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.query.StickersQuery;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ChangePhoneHelpActivity;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.AvatarUpdater;
import org.telegram.ui.ui_v3.defaultview.DefaultBlackTextView;
import org.telegram.ui.ui_v3.defaultview.DefaultWhiteLinearLayout;
import org.telegram.ui.ui_v3.login.login_new.ForgetPwdActivity;

/**
 * Acts as the click listener for every row and as the NotificationCenter delegate, so
 * didReceivedNotification receives each event registered in init until onFragmentDestroy
 * unregisters this fragment.
 */
public class UserInfoActivity extends BaseFragment implements View.OnClickListener, NotificationCenter.NotificationCenterDelegate {

    @Override
    protected void initView(View view) {
        // Both password flags are reset each time the view is created, so onClick ignores the
        // password row until the status request made in onResume answers.
        is_setted_pwd=false;
        is_getted_pwd=false;
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("Info", im.kexin.app.messenger.R.string.Info));
        enableBack();
        enableLeftDragFinish();
        // Views are bound before init runs, so the fields that the avatar and notification
        // callbacks write into are already set.
        bindViews(view);
        init();
    }

    private void init() {
        // Registers four notifications. Only updateInterfaces and userInfoDidLoaded lead to work
        // in didReceivedNotification. The same four must be removed in onFragmentDestroy, or the
        // singleton keeps a reference to this fragment.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.updateInterfaces);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.featuredStickersDidLoaded);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.userInfoDidLoaded);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.emojiDidLoaded);
        StickersQuery.checkFeaturedStickers();
        // Requests the full user record, which holds the bio. When it arrives, a userInfoDidLoaded
        // notification for the client id triggers updateUserData.
        MessagesController.getInstance().loadFullUser(UserConfig.getCurrentUser(), classGuid, true);

        // The uploader needs the parent fragment to open the camera or gallery. The delegate
        // receives the uploaded file plus its small and big sizes.
        avatarUpdater.parentFragment = this;
        avatarUpdater.delegate = new AvatarUpdater.AvatarUpdaterDelegate() {
            @Override
            public void didUploadedPhoto(TLRPC.InputFile file, TLRPC.PhotoSize small, TLRPC.PhotoSize big) {
                // Shows a local preview at once. The big size's inline bytes are preferred, and
                // the small size is used only when big is null. If neither size carries bytes, the
                // old avatar stays until updateUserData redraws it.
                if (big != null) {
                    if (big.bytes != null) {
                        ImageLoaderUtils.loadCircle(ApplicationLoader.applicationContext,iv_left,Bytes2Bimap(big.bytes));
                    }
                }else {
                    if (small != null) {
                        if (small.bytes != null) {
                            ImageLoaderUtils.loadCircle(ApplicationLoader.applicationContext,iv_left,Bytes2Bimap(small.bytes));
                        }
                    }
                }
                // Once the preview is shown, the uploaded file is sent to the server as the new
                // profile photo.
                TLRPC.TL_photos_uploadProfilePhoto req = new TLRPC.TL_photos_uploadProfilePhoto();
                req.file = file;

                ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
                    @Override
                    public void run(TLObject response, TLRPC.TL_error error) {
                        if (error == null) {
                            // Prefers the user held by MessagesController. Otherwise it falls back
                            // to UserConfig's current user and puts that user into the controller
                            // so later lookups find it. If neither exists, nothing is updated.
                            TLRPC.User user = MessagesController.getInstance().getUser(UserConfig.getClientUserId());
                            if (user == null) {
                                user = UserConfig.getCurrentUser();
                                if (user == null) {
                                    return;
                                }
                                MessagesController.getInstance().putUser(user, false);
                            } else {
                                UserConfig.setCurrentUser(user);
                            }
                            // The response is cast to TL_photos_photo. photo_small takes the size
                            // that getClosestPhotoSizeWithSize picks for 100, and photo_big takes
                            // the one it picks for 1000, from the returned sizes.
                            TLRPC.TL_photos_photo photo = (TLRPC.TL_photos_photo) response;
                            ArrayList<TLRPC.PhotoSize> sizes = photo.photo.sizes;
                            TLRPC.PhotoSize smallSize = FileLoader.getClosestPhotoSizeWithSize(sizes, 100);
                            TLRPC.PhotoSize bigSize = FileLoader.getClosestPhotoSizeWithSize(sizes, 1000);
                            user.photo = new TLRPC.TL_userProfilePhoto();
                            user.photo.photo_id = photo.photo.id;
                            if (smallSize != null) {
                                user.photo.photo_small = smallSize.location;
                            }
                            if (bigSize != null) {
                                user.photo.photo_big = bigSize.location;
                            } else if (smallSize != null) {
                                user.photo.photo_small = smallSize.location;
                            }
                            // Drops the stored photos for this user, then writes the updated user
                            // record back to storage.
                            MessagesStorage.getInstance().clearUserPhotos(user.id);
                            ArrayList<TLRPC.User> users = new ArrayList<>();
                            users.add(user);
                            MessagesStorage.getInstance().putUsersAndChats(users, null, false, true);
                            RedUtils.updateUserInfo();
                            // The notifications and the config save run through runOnUIThread.
                            // Posting updateInterfaces also reaches this fragment's own
                            // didReceivedNotification, which redraws through updateUserData.
                            AndroidUtilities.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationCenter.getInstance().postNotificationName(NotificationCenter.updateInterfaces, 1535);
                                    NotificationCenter.getInstance().postNotificationName(NotificationCenter.mainUserInfoChanged);
                                    UserConfig.saveConfig(true);
                                }
                            });
                        }
                    }
                });
            }
        };
    }

    //Bytes转为Bitmap
    public   Bitmap Bytes2Bimap(byte[] b) {
        // An empty array returns null without decoding. Callers must pass a non-null array, and
        // both callers in init check bytes != null first.
        if (b.length !=0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        else {
            return null;
        }
    }


    private void bindViews(View view) {
        // Each found view is cast to its field type. ll_city and tv_city are looked up with IDs
        // from a different R class, and onClick matches ll_city against that same ID.
        tv_pwd_status = (TextView) view.findViewById(im.kexin.app.messenger.R.id.tv_pwd_status);
        ll_pwd = (DefaultWhiteLinearLayout) view.findViewById(im.kexin.app.messenger.R.id.ll_pwd);
        iv_kx_num_go = (ImageView) view.findViewById(im.kexin.app.messenger.R.id.iv_kx_num_go);
        ll_birth = (DefaultWhiteLinearLayout) view.findViewById(im.kexin.app.messenger.R.id.ll_birth);
        tv_birth = (TextView) view.findViewById(im.kexin.app.messenger.R.id.tv_birth);
        ll_sex = (DefaultWhiteLinearLayout) view.findViewById(im.kexin.app.messenger.R.id.ll_sex);
        ll_city = (DefaultWhiteLinearLayout) view.findViewById(com.velnetor.walletlib.R.id.ll_city);
        tv_sex = (TextView) view.findViewById(im.kexin.app.messenger.R.id.tv_sex);
        tv_city = (TextView) view.findViewById(com.velnetor.walletlib.R.id.tv_city);
        ll_wallet = (DefaultWhiteLinearLayout) view.findViewById(im.kexin.app.messenger.R.id.ll_wallet);
        tv_wallet = (DefaultBlackTextView) view.findViewById(im.kexin.app.messenger.R.id.tv_wallet);
        iv_left = (CircleTextView) view.findViewById(im.kexin.app.messenger.R.id.iv_left);
        ll_name = (DefaultWhiteLinearLayout) view.findViewById(im.kexin.app.messenger.R.id.ll_name);
        tv_full_name = (DefaultBlackTextView) view.findViewById(im.kexin.app.messenger.R.id.tv_full_name);
        tv_name = (TextView) view.findViewById(im.kexin.app.messenger.R.id.tv_name);
        ll_phone = (DefaultWhiteLinearLayout) view.findViewById(im.kexin.app.messenger.R.id.ll_phone);
        tv_full_phone = (DefaultBlackTextView) view.findViewById(im.kexin.app.messenger.R.id.tv_full_phone);
        tv_phone = (TextView) view.findViewById(im.kexin.app.messenger.R.id.tv_phone);
        ll_user_name = (DefaultWhiteLinearLayout) view.findViewById(im.kexin.app.messenger.R.id.ll_user_name);
        tv_full_user_name = (DefaultBlackTextView) view.findViewById(im.kexin.app.messenger.R.id.tv_full_user_name);
        tv_user_name = (TextView) view.findViewById(im.kexin.app.messenger.R.id.tv_user_name);
        ll_UserBio = (DefaultWhiteLinearLayout) view.findViewById(im.kexin.app.messenger.R.id.ll_UserBio);
        tv_full_UserBio = (DefaultBlackTextView) view.findViewById(im.kexin.app.messenger.R.id.tv_full_UserBio);
        tv_UserBio = (TextView) view.findViewById(im.kexin.app.messenger.R.id.tv_UserBio);
        ll_quit = (DefaultWhiteLinearLayout) view.findViewById(im.kexin.app.messenger.R.id.ll_quit);
        tv_quit = (TextView) view.findViewById(im.kexin.app.messenger.R.id.tv_quit);
        ll_my_qr_code=(DefaultWhiteLinearLayout) view.findViewById(im.kexin.app.messenger.R.id.ll_my_qr_code);
    }

    @Override
    protected void initEvent() {
        // Every row reports to this fragment's onClick. The ll_wallet row opens the avatar menu,
        // not a wallet screen.
        ll_wallet.setOnClickListener(this);
        ll_name.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_user_name.setOnClickListener(this);
        ll_UserBio.setOnClickListener(this);
        ll_quit.setOnClickListener(this);
        ll_my_qr_code.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        ll_birth.setOnClickListener(this);
        ll_pwd.setOnClickListener(this);

        //data
        PickViewUtils.parseProvince(mContext);

        // Fetches extra profile fields for the client user id, passed as a string. The response is
        // parsed as a JSON array and only its first element is kept in userinfo. If the array is
        // empty or the request fails, userinfo stays null and the username row never opens its
        // editor.
        HttpModle.getUserInfoById(mContext, UserConfig.getClientUserId() + "", new OnResultListener() {
            @Override
            public void onSuccess(String msg) {
                List<UserInfoBean> data = JSON.parseArray(msg, UserInfoBean.class);
                if (data.size() > 0) {
                    userinfo = data.get(0);

                    //性别
                    if (userinfo.getSex() == 1) {
                        // Sex codes map as follows: 1 shows man, 2 shows woman, and any other
                        // value, such as 0, shows the placeholder.
                        tv_sex.setText(LocaleController.formatString("user_sex_man", im.kexin.app.messenger.R.string.user_sex_man));
                    } else if (userinfo.getSex() == 2) {
                        tv_sex.setText(LocaleController.formatString("user_sex_woman", im.kexin.app.messenger.R.string.user_sex_woman));
                    } else {
                        tv_sex.setText(LocaleController.formatString("wait_input", im.kexin.app.messenger.R.string.wait_input));
                    }


                    //生日
                    if (userinfo.getBirth() > 0) {
                        // Birth is held in seconds and converted to milliseconds for formatting,
                        // so 1,000,000 becomes 1,000,000,000. The long literal keeps the product
                        // in long range.
                        tv_birth.setText(DateUtils.getDateString(userinfo.getBirth() * 1000l));
                    } else {
                        tv_birth.setText(LocaleController.formatString("wait_input", im.kexin.app.messenger.R.string.wait_input));
                    }

                    //城市
                    String city = "";

                    // Builds the region label without separators. The province is prepended only
                    // when the city is empty or does not already contain it. For example, province
                    // "A" with city "A City" gives "A City", while city "B" gives "AB". The county
                    // is appended last.
                    if(!TextUtils.isEmpty(userinfo.getProvince())) {
                        if(TextUtils.isEmpty(userinfo.getCity())
                        || TextUtils.isEmpty(userinfo.getProvince())
                        || !userinfo.getCity().contains(userinfo.getProvince())){
                            city+=userinfo.getProvince();
                        }
                    }

                    if(!TextUtils.isEmpty(userinfo.getCity())) {
                        city+= userinfo.getCity();
                    }

                    if(!TextUtils.isEmpty(userinfo.getCounty())) {
                        city+= userinfo.getCounty();
                    }
                    tv_city.setText(city);

                    //kx num
                    if (userinfo != null) {
                        // The arrow is shown whenever can_modify is nonzero. onClick, however,
                        // opens the username editor only when can_modify is exactly 1.
                        if(userinfo.getCan_modify()==0){
                            iv_kx_num_go.setVisibility(View.INVISIBLE);
                        }else {
                            iv_kx_num_go.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg, int errCode) {

            }
        });
    }

    /**
     * Holds the extra profile data from the HTTP fetch. It stays null until that fetch succeeds
     * with a non-empty array, and a returned username edit updates its can_modify in place.
     */
    UserInfoBean userinfo;


    private TextView tv_pwd_status;
    private DefaultWhiteLinearLayout ll_pwd;
    private TextView tv_user_name;
    private DefaultWhiteLinearLayout ll_user_name;
    private TextView tv_name;
    private DefaultWhiteLinearLayout ll_name;
    private CircleTextView iv_left;
    private DefaultBlackTextView tv_wallet;
    private TextView tv_birth;
    private DefaultWhiteLinearLayout ll_wallet;
    private TextView tv_UserBio;
    private TextView tv_sex;
    private TextView tv_phone;
    ImageView iv_kx_num_go;
    private DefaultWhiteLinearLayout ll_UserBio;
    private TextView tv_quit;
    private DefaultWhiteLinearLayout ll_quit;
    private DefaultBlackTextView tv_full_UserBio;
    private DefaultBlackTextView tv_full_name;
    private DefaultBlackTextView tv_full_phone;
    private DefaultBlackTextView tv_full_user_name;
    private DefaultWhiteLinearLayout ll_phone;
    private DefaultWhiteLinearLayout ll_birth;
    private DefaultWhiteLinearLayout ll_city;
    private DefaultWhiteLinearLayout ll_sex;
    private TextView tv_city;
    private DefaultWhiteLinearLayout ll_my_qr_code;
    private boolean is_setted_pwd;    //是否已经设置过密码
    private boolean is_getted_pwd;    //是否已经请求了密码状态

    /**
     * Created together with the fragment. init sets its parent and delegate, and its
     * currentPicturePath is carried across state save and restore.
     */
    private AvatarUpdater avatarUpdater = new AvatarUpdater();
    /**
     * Created lazily in updateUserData and reused afterwards. Its delegate is replaced on each
     * call, so only the latest closure draws the avatar.
     */
    ImageReceiver imageReceiver;


    @Override
    public void onClick(View v) {
        // Looked up from the MessagesController cache. The name and username rows pass its fields
        // on as the editor's default value.
        final TLRPC.User user = MessagesController.getInstance().getUser(UserConfig.getClientUserId());
        switch (v.getId()) {
            case im.kexin.app.messenger.R.id.ll_wallet:
                showCamear();
                break;
            case im.kexin.app.messenger.R.id.ll_name:
                // Request codes are 1000 for name, 1001 for username and 1002 for bio. The same
                // codes come back in onActivityResultFragment.
                goInput(1000, UserObject.getUserName(user));
                break;
            case im.kexin.app.messenger.R.id.ll_phone:
               presentFragment(new ChangePhoneHelpActivity());
                break;
            case im.kexin.app.messenger.R.id.ll_user_name: //设置KX号，只可以设置一次
                // Opens only after userinfo has loaded and can_modify is exactly 1. Once a 1001
                // result returns, the flag is cleared locally.
                if(null!=userinfo &&userinfo.getCan_modify()==1) {
                    goInput(1001, user.username);
                }
                break;
            case im.kexin.app.messenger.R.id.ll_UserBio:
                TLRPC.TL_userFull info = MessagesController.getInstance().getUserFull(UserConfig.getClientUserId());

                // Falls back to an empty default when the full user record has not arrived yet.
                goInput(1002, info !=null? info.about:"");

                break;
            case im.kexin.app.messenger.R.id.ll_quit:
                // Logout runs only on OK. Cancel has no listener, so it only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                builder.setMessage(LocaleController.getString("confirm_user_logout", im.kexin.app.messenger.R.string.confirm_user_logout));
                builder.setTitle(LocaleController.getString("AppName", im.kexin.app.messenger.R.string.AppName));
                builder.setPositiveButton(LocaleController.getString("OK", im.kexin.app.messenger.R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MessagesController.getInstance().performLogout(true);
                    }
                });
                builder.setNegativeButton(LocaleController.getString("Cancel", im.kexin.app.messenger.R.string.Cancel), null);
                showDialog(builder.create());
                break;
            case im.kexin.app.messenger.R.id.ll_my_qr_code:
                presentFragment(new QRCodeActivity(null));
                break;
            case com.velnetor.walletlib.R.id.ll_city:
                // When is_direct is true the province is left out of the label. The three parts
                // are then sent by alert_user with no callback, so the label changes whatever the
                // server replies.
                PickViewUtils.showCity(mContext, new PickViewUtils.OnSelectListener() {
                    @Override
                    public void onSelect(String province, String city, String area,boolean is_direct) {
                        if (is_direct) {
                            tv_city.setText(city+area);
                        }else {
                            tv_city.setText(province+city+area);
                        }
                        UserInfoSmall userInfoSmall=new UserInfoSmall(UserConfig.getClientUserId(),province,city,area);
                        HttpModle.alert_user(userInfoSmall, null);
                    }
                });
                break;
            case im.kexin.app.messenger.R.id.ll_sex:
                PickViewUtils.showSex(mContext, new PickViewUtils.OnSelectListener() {
                    @Override
                    public void onSingleSelect(String sex,int sex_id) {
                        tv_sex.setText(sex);

                        // The picker index is zero-based, and sex_id + 1 is stored. Index 0 is
                        // sent as 1, which initEvent later shows as man.
                        UserInfoSmall userInfoSmall=new UserInfoSmall(UserConfig.getClientUserId(),sex_id+1);
                        HttpModle.alert_user(userInfoSmall, null);
                    }
                });
                break;
            case im.kexin.app.messenger.R.id.ll_birth:
                PickViewUtils.showTime(mContext, new PickViewUtils.OnSelectListener() {
                    @Override
                    public void onDateSelect(Date date) {
                        tv_birth.setText(DateUtils.getDateString(date.getTime()));
                        // getTime is in milliseconds, so dividing by 1000 sends seconds. This
                        // matches the *1000 applied when initEvent reads the value back.
                        HttpModle.alert_user_birth(date.getTime()/1000l,null);
                    }



                });
                break;
            case im.kexin.app.messenger.R.id.ll_pwd:
                // Exactly one of the two bundle flags is true. With no password set, is_set_pwd is
                // true; once one is set, is_update_pwd is true.
                if(is_getted_pwd) {
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("is_set_pwd",!is_setted_pwd);
                    bundle.putBoolean("is_update_pwd",is_setted_pwd);
                    presentFragment(new ForgetPwdActivity(bundle));
                }
                break;
        }
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Any updateInterfaces notification redraws every field. userInfoDidLoaded redraws only
        // when its first argument is the client user id.
        if (id == NotificationCenter.updateInterfaces) {
            int mask = (Integer) args[0];
            updateUserData();
        } else if (id == NotificationCenter.userInfoDidLoaded) {
            int uid = (Integer) args[0];
            if (uid == UserConfig.getClientUserId()) {
                updateUserData();
            }
        } else if (id == NotificationCenter.emojiDidLoaded) {

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // 请求pwd状态
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(classGuid, -1007);

        tl_apiUtils.request(new OnResultListener() {
            @Override
            public void onSuccess(String msg) {
                is_getted_pwd=true;
                if (!TextUtils.isEmpty(msg) && msg.equals("1")) {
                    is_setted_pwd=true;
                    tv_pwd_status.setText(LocaleController.formatString("",im.kexin.app.messenger.R.string.pwd_action_is_seted));
                }else {
                    is_setted_pwd=false;
                    tv_pwd_status.setText(LocaleController.formatString("",im.kexin.app.messenger.R.string.pwd_action_is_no_seted));
                }
            }
        });


        // Redraws from the cache on every resume, so edits made on other screens show when
        // returning here.
        updateUserData();
    }

    private void updateUserData() {
        // Reads the cached user. The phone is prefixed with "+" before formatting. The bio shows a
        // loading text until the full record exists, and after that either the about text or an
        // empty-state string.
        final TLRPC.User user = MessagesController.getInstance().getUser(UserConfig.getClientUserId());
        final String name = UserObject.getUserName(user);
        tv_name.setText(name);
        tv_phone.setText(PhoneFormat.getInstance().format("+" + user.phone));
        tv_user_name.setText(user.username);
        TLRPC.TL_userFull userFull = MessagesController.getInstance().getUserFull(UserConfig.getClientUserId());
        String userbio = null;
        if (userFull == null) {
            userbio = LocaleController.getString("Loading", im.kexin.app.messenger.R.string.Loading);
        } else {
            if (!TextUtils.isEmpty(userFull.about)) {
                userbio = userFull.about;
            } else {
                userbio = LocaleController.getString("UserBioEmpty", im.kexin.app.messenger.R.string.UserBioEmpty);
            }
        }
        tv_UserBio.setText(userbio);


        // With a photo set, photo_small is loaded through ImageReceiver. The delegate draws the
        // bitmap into the circle view when there is one. When there is none, it shows initials
        // over a colour derived from the user id. Without any photo, only the initials are shown.
        if (user.photo != null) {
            TLRPC.FileLocation photo = user.photo.photo_small;
            if (imageReceiver == null) {
                imageReceiver = new ImageReceiver();
            }
            imageReceiver.setDelegate(new ImageReceiver.ImageReceiverDelegate() {
                @Override
                public void didSetImage(ImageReceiver imageReceiver, boolean set, boolean thumb) {
                    if (imageReceiver.getBitmap() != null) {
                        iv_left.setText("");
                        ImageLoaderUtils.loadCircle(ApplicationLoader.applicationContext, iv_left, imageReceiver.getBitmap());
                    } else {
                        iv_left.setText("");
                        iv_left.setText(AvatarDrawable.getName(name));
                        iv_left.setCircleBackgroundColor(AvatarDrawable.getColorForId(user.id));
                        iv_left.setImageBitmap(null);
                        iv_left.setText(AvatarDrawable.getName(name));
                    }
                }
            });
            // Starts the load. didSetImage then decides between the bitmap and the initials
            // fallback.
            imageReceiver.setImage(photo, null, null, null, 0);
        } else {
            iv_left.setImageBitmap(null);
            iv_left.setText(AvatarDrawable.getName(name));
        }

    }

    @Override
    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        // Handles the three goInput request codes, which read "value" from data and then redraw.
        // Any other code, such as a camera or gallery result, goes to avatarUpdater.
        switch (requestCode) {
            case 1002:
                String userbio = data.getStringExtra("value");
                tv_UserBio.setText(userbio);
                updateUserData();
                break;
            case 1001:
                String user_name = data.getStringExtra("value");
                tv_user_name.setText(user_name);

                //设置过一次就不可以设置第二次了
                if(null!=userinfo &&userinfo.getCan_modify()==1) {
                    // Clearing can_modify locally and removing the listener stop the username row
                    // from opening again during this session.
                    userinfo.setCan_modify(0);
                    ll_user_name.setOnClickListener(null);
                }

                updateUserData();
                break;
            case 1000:
                String name = data.getStringExtra("value");
                tv_name.setText(name);
                updateUserData();
                break;
            default:
                avatarUpdater.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Passes the request code as "type" and the current value as "default_value". The parameter
     * carries the name, the username or the bio, depending on the caller.
     */
    private void goInput(int requestCode,String userbio) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", requestCode);
        bundle.putString("default_value", userbio);
        presentFragment(new InputInfoActivity(bundle));
    }

    /**
     * Runs on the main thread for each UserInfoUpdateBean event. It reloads the full user, whose
     * arrival triggers updateUserData through userInfoDidLoaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoUpdateBean bean) {
        loadUser();
    }

    private void loadUser() {
        MessagesController.getInstance().loadFullUser(UserConfig.getCurrentUser(), classGuid, true);
    }

    @Override
    public void saveSelfArgs(Bundle outState) {
        // Stores the pending camera picture path only when one is set, so the path survives the
        // fragment being recreated.
        if (avatarUpdater != null && avatarUpdater.currentPicturePath != null) {
            outState.putString("path", avatarUpdater.currentPicturePath);
        }
    }

    @Override
    public void restoreSelfArgs(Bundle args) {
        if (avatarUpdater != null) {
            // Reads "path" back. When it was never saved, this resets currentPicturePath to null.
            avatarUpdater.currentPicturePath = args.getString("path");
        }
    }

    @Override
    public void onFragmentDestroy() {
        // Mirrors init: it cancels the pending full user load, removes the same four observers and
        // clears avatarUpdater.
        super.onFragmentDestroy();
        MessagesController.getInstance().cancelLoadFullUser(UserConfig.getClientUserId());
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.updateInterfaces);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.featuredStickersDidLoaded);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.userInfoDidLoaded);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.emojiDidLoaded);
        avatarUpdater.clear();
    }

    public void showCamear() {
        // Without a parent activity there is nothing to host the dialog, so it returns. It also
        // returns when no user is found in either the cache or UserConfig.
        if (getParentActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        TLRPC.User u = MessagesController.getInstance().getUser(UserConfig.getClientUserId());
        if (u == null) {
            u = UserConfig.getCurrentUser();
        }
        if (u == null) {
            return;
        }
        CharSequence[] items;
        // The delete option is offered only for a real profile photo that has a big size. Index 2
        // therefore exists only in the three-item list.
        if (u.photo != null && u.photo.photo_big != null && !(u.photo instanceof TLRPC.TL_userProfilePhotoEmpty)) {
            items = new CharSequence[]{LocaleController.getString("FromCamera", im.kexin.app.messenger.R.string.FromCamera), LocaleController.getString("FromGalley", im.kexin.app.messenger.R.string.FromGalley), LocaleController.getString("DeletePhoto", im.kexin.app.messenger.R.string.DeletePhoto)};
        } else {
            items = new CharSequence[]{LocaleController.getString("FromCamera", im.kexin.app.messenger.R.string.FromCamera), LocaleController.getString("FromGalley", im.kexin.app.messenger.R.string.FromGalley)};
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item indices map as follows: 0 opens the camera, 1 opens the gallery and 2
                // deletes the current photo. Camera and gallery results return through
                // onActivityResultFragment's default case.
                if (which == 0) {
                    avatarUpdater.openCamera();
                } else if (which == 1) {
                    avatarUpdater.openGallery();
                } else if (which == 2) {
                    MessagesController.getInstance().deleteUserPhoto(null);
                }
            }
        });

        showDialog(builder.create());
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout that initView's bindViews searches for every row and label.
        return im.kexin.app.messenger.R.layout.fragment_user_info;
    }
}
