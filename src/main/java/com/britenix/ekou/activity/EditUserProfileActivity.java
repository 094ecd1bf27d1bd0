/*
 * Lets the user edit the profile held in userProfile: nickname, signature, voice intro, birthday,
 * address, height, weight, love preferences and six gallery slots. bindProfile fills the rows,
 * both from onCreate and whenever handleUserProfile delivers a newer profile. Each picker stores
 * its choice in a field and sends it through ApiClient with a ProgressSubscriberWrapper. The
 * matching DataCallback copies that field into AppRuntimeData on success only. A gallery pick goes
 * from the click handler through the permission request and image picker to onCameraResult, then
 * to OSS via GalleryUploadCallback and GalleryRegisterTask, and back to galleryUploadCallback.
 * Editors blocked by a cached block-list entry show a dialog instead of opening.
 */
package com.britenix.ekou.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.NumberPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnNumberPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelpicker.utility.AddressJsonParser;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;
import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseCameraActivity;
import com.britenix.ekou.common.alioss.AliyunOssManager;
import com.britenix.ekou.common.response.LovePropsBean;
import com.britenix.ekou.common.response.LovePropsRequest;
import com.britenix.ekou.common.response.UserBlockActionResult;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.constants.IJoyDirType;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserBlockAction;
import com.britenix.ekou.constants.UserGalleryStatus;
import com.britenix.ekou.constants.UserGender;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.TitleBar;
import com.britenix.ekou.ui.UserInfoItemLayout;
import com.britenix.ekou.view.MediaPlayerHolder;
import com.britenix.ekou.view.UserVoiceIntroView;

import app.card.AppRuntimeData;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.popup.GenderLoveFilterPopup;
import app.upload.GalleryDownloader;
import app.upload.UploadPathHelper;
import app.util.BirthdayUtil;
import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.LogUtil;
import app.util.ToastUtils;
import app.screen.ScreenHelper;
import app.ui.AppHelper;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EditUserProfileActivity extends BaseCameraActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private UserInfoItemLayout nicknameItem;
    private UserInfoItemLayout signatureItem;
    private UserInfoItemLayout addressItem;
    private UserInfoItemLayout genderItem;
    private UserInfoItemLayout orientationItem;
    private UserInfoItemLayout loveTypeItem;
    private UserInfoItemLayout ageItem;
    private UserInfoItemLayout weightItem;
    private UserInfoItemLayout heightItem;
    /**
     * Indexed by slot: galleryView1 shows slot 0 and galleryView6 shows slot 5, in every switch
     * below.
     */
    private ImageView galleryView1, galleryView2, galleryView3, galleryView4, galleryView5, galleryView6;
    private View voiceInfoContainer;
    private UserVoiceIntroView voiceIntroView;

    /**
     * Set by bindProfile from the profile and by the address picker before its request;
     * addressCallback caches whatever it holds when the reply arrives.
     */
    private String address;
    /**
     * Holds only the latest download pass, so onDestroy cancels that pass and no earlier one.
     */
    private GalleryDownloader<EditUserProfileActivity> galleryDragHelper;
    /**
     * Null until the profile has a birthday or the date picker is confirmed; onDatePicked then
     * creates it and changes it in place.
     */
    private BirthdayUtil.BirthdayDate birthday;
    private UserGender gender;
    private UserGender orientation;
    /**
     * Zero means no height is known yet; the picker then starts at 175 and the row stays empty.
     */
    private int height;
    private int weight;
    /**
     * localPath, ossKey and newSlot describe the latest gallery pick. Each upload hands its own
     * three to galleryUploadCallback, so a second pick before the reply changes nothing it records.
     */
    private String localPath;
    private String ossKey;
    /**
     * Stays -1 until a slot is clicked. It is read later by onCameraResult to choose the upload
     * slot and by deleteGallerySlot.
     */
    private int newSlot = -1;
    /**
     * Shared by refreshUserInfo, the filter popup's prefill and lovePropsCallback, which saves it
     * after the server accepts it.
     */
    private List<LoveType> loveTypes;

    /**
     * A non-null cached block result means the action is restricted, so the dialog replaces the
     * editor. Request code 0x1002 is the one onActivityResult reads the signature from.
     */
    private void openSignatureEditor(){
        UserBlockActionResult result = AppRuntimeData.getBlockActionResult(UserBlockAction.UPLOAD_SIGNATURE);
        if(result!=null){
            AppHelper.showBlockActionDialog(this, result, null);
            return;
        }
        Intent intent = new Intent(this, EditUserSignatureActivity.class);
        startActivityForResult(intent, 0x1002);
    }

    /**
     * Same block check as the signature editor; request code 0x1003 routes the recorder's result
     * to the voice branch of onActivityResult.
     */
    private void openVoiceIntroRecorder(){
        UserBlockActionResult result = AppRuntimeData.getBlockActionResult(UserBlockAction.UPLOAD_VOICE_INTRO);
        if(result!=null){
            AppHelper.showBlockActionDialog(this, result, null);
            return;
        }
        Intent intent = new Intent(EditUserProfileActivity.this, RecordVoiceIntroActivity.class);
        startActivityForResult(intent, 0x1003);
    }

    /**
     * Checks the gallery block first, then starts the permission request, which also records the
     * slot for the upload that follows.
     */
    private void openGalleryPicker(int slot){
        UserBlockActionResult result = AppRuntimeData.getBlockActionResult(UserBlockAction.UPLOAD_GALLERY);
        if(result!=null){
            AppHelper.showBlockActionDialog(this, result, null);
            return;
        }

        requestGalleryPermission(slot);
    }

    /**
     * Deletes the image in newSlot, the slot most recently clicked; deleteGalleryCallback clears
     * it locally only if the server accepts.
     */
    @Override
    public void deleteGallerySlot() {
        ProgressSubscriberWrapper<Object> subscriber = new ProgressSubscriberWrapper<>(this, true, deleteGalleryCallback, getLifecycle());
        ApiClient.getInstance().deleteGalleryImage(newSlot).subscribe(subscriber);
    }

    private final DataCallback<Object> deleteGalleryCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            // Clears both the remote key and the downloaded file of every bean in that slot, so
            // later download passes find nothing to load.
            for(UserProfileBean.GalleryBean galleryBean : userProfile.getGallery()){
                if(galleryBean.getSlot()==newSlot){
                    galleryBean.setImageUrl(null);
                    galleryBean.setLocalFile(null);
                }
            }
            AppRuntimeData.saveUserProfile(userProfile);
            // Puts the slot's placeholder icon back, because the cleared bean gives no image to
            // show.
            updateGallerySlotPlaceholder(newSlot);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {

        }
    };

    /**
     * 0x3000 must match the code checked in onRequestPermissionsResult. Below API 23 no request is
     * made here and the picker opens directly.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
            }, 0x3000);
        } else {
            // Below API 23 the same two calls as the granted branch of onRequestPermissionsResult
            // open the picker with no prompt.
            prepareImagePicker(true);
            imagePicker.show();
        }
    }

    @Override
    public void onCameraResult(String imagePath) {
        // An empty path or a file that no longer exists ends here with a toast; no key is made and
        // nothing is uploaded.
        if(TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()){
            ToastUtils.showToastRes(R.string.image_acquisition_failed);
            return;
        }
        // The key and path go with the upload to galleryUploadCallback, which records the key and
        // shows the local file once the server accepts it.
        String ossPath = UploadPathHelper.avatarPath();
        this.ossKey = ossPath;
        this.localPath = imagePath;
        // newSlot is read now, so the slot is fixed at this call and passed on with the key and
        // path.
        uploadGalleryImage(newSlot, ossPath, localPath);
    }

    /**
     * A null path leaves the view as it is; CENTER_CROP replaces the CENTER scale that the
     * placeholder uses.
     */
    private void loadImageInto(String path, ImageView imageView){
        if(path==null) return;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(this, path, imageView);
    }

    private void requestGalleryPermission(int slot){
        requestStoragePermissions();
        // The slot is stored after the request call; onCameraResult and deleteGallerySlot read it
        // later.
        newSlot = slot;

    }

    /**
     * Loads the gallery in two passes: thumbnails first, then the full images, each written into
     * its slot view as it downloads. Each pass replaces galleryDragHelper.
     */
    private void createGalleryDragger(List<UserProfileBean.GalleryBean> beans, IJoyDirType galleryType) {
        galleryDragHelper = new GalleryDownloader<>(this, beans, galleryType, new GalleryDownloader.DownloadListener() {
            @Override
            public void onDownloaded(UserProfileBean.GalleryBean data) {
                int slot = data.getSlot();

                // Denied images are not shown; the slot keeps whatever it displays now.
                if(data.getStatus()== UserGalleryStatus.DENIED.getValue()){
                    return;
                }

                String imagePath = data.getLocalFile();
                // Slots outside 0 to 5 match no case and are ignored.
                switch (slot) {
                    case 0:
                        loadImageInto(imagePath, galleryView1);
                        break;
                    case 1:
                        loadImageInto(imagePath, galleryView2);
                        break;
                    case 2:
                        loadImageInto(imagePath, galleryView3);
                        break;
                    case 3:
                        loadImageInto(imagePath,galleryView4);
                        break;
                    case 4:
                        loadImageInto(imagePath,galleryView5);
                        break;
                    case 5:
                        loadImageInto(imagePath,galleryView6);
                        break;
                }
            }

            @Override
            public void onAllDownloaded() {
                // thumbnails are in, now fetch the full-size images
                if (galleryType == IJoyDirType.GALLERY_THUMBNAIL) {
                    createGalleryDragger(userProfile.getGallery(), IJoyDirType.GALLERY);
                }
            }
        });
        galleryDragHelper.start();
    }

    /**
     * Slot 0 gets the avatar placeholder and slots 1 to 5 the small plus icon, drawn with CENTER
     * so the icon is not cropped or stretched. Other values change nothing.
     */
    public void updateGallerySlotPlaceholder(int slot) {
        switch (slot) {
            case 0:
                galleryView1.setImageResource(R.mipmap.icon_holder_avatar);
                galleryView1.setScaleType(ImageView.ScaleType.CENTER);
                break;
            case 1:
                galleryView2.setImageResource(R.mipmap.icon_gallery_plus_small);
                galleryView2.setScaleType(ImageView.ScaleType.CENTER);
                break;
            case 2:
                galleryView3.setImageResource(R.mipmap.icon_gallery_plus_small);
                galleryView3.setScaleType(ImageView.ScaleType.CENTER);
                break;
            case 3:
                galleryView4.setImageResource(R.mipmap.icon_gallery_plus_small);
                galleryView4.setScaleType(ImageView.ScaleType.CENTER);
                break;
            case 4:
                galleryView5.setImageResource(R.mipmap.icon_gallery_plus_small);
                galleryView5.setScaleType(ImageView.ScaleType.CENTER);
                break;
            case 5:
                galleryView6.setImageResource(R.mipmap.icon_gallery_plus_small);
                galleryView6.setScaleType(ImageView.ScaleType.CENTER);
                break;
            default:
                return;
        }
    }

    private void showAddressPicker(){
        AddressPicker picker = new AddressPicker(this);
        // Reads the city.json asset, using these field names to map code, name and child lists at
        // province, city and county level.
        picker.setAddressMode("city.json", 1, new AddressJsonParser
                .Builder().provinceCodeField("code")
                .provinceNameField("name")
                .provinceChildField("city")
                .cityCodeField("code")
                .cityNameField("name")
                .cityChildField("area")
                .countyCodeField("code")
                .countyNameField("name").build());
        picker.getOkView().setTextColor(getResources().getColor(R.color.colorPrimary));
        picker.setOnAddressPickedListener(new OnAddressPickedListener() {
            @Override
            public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
                // Only province and city are kept and the county is dropped; for example province
                // "A" with city "B" gives "A B", which is sent and later cached.
                address = String.format(Locale.getDefault(), "%s %s", province.getName(), city.getName());
                ProgressSubscriberWrapper<Object> subscriber = new ProgressSubscriberWrapper<>(
                        EditUserProfileActivity.this, true,addressCallback, getLifecycle()
                );
                ApiClient.getInstance().updateAddress(address).subscribe(subscriber);
            }
        });
        picker.show();
    }

    private void showHeightPicker(){
        NumberPicker picker = new NumberPicker(this);
        // Offers 145 to 220 in steps of 1, starting at the stored height, or at 175 when none is
        // stored.
        picker.setRange(145, 220,1);
        picker.setDefaultValue(this.height==0?175:this.height);
        picker.getLabelView().setText(R.string.user_height);
        picker.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(Object item) {
                // Each wheel item is the number followed by the localized unit string.
                return item.toString()+ getString(R.string.height_unit);
            }
        });

        picker.getOkView().setTextColor(getResources().getColor(R.color.colorPrimary));
        picker.setOnNumberPickedListener(new OnNumberPickedListener() {
            @Override
            public void onNumberPicked(int position, Number item) {
                // The field changes before the request, so it keeps the picked value even if the
                // server refuses; heightCallback caches it only on success.
                height = (Integer)item;
                ProgressSubscriberWrapper<Object> subscriber = new ProgressSubscriberWrapper<>(
                        EditUserProfileActivity.this, true,heightCallback, getLifecycle()
                );
                ApiClient.getInstance().updateHeight(height).subscribe(subscriber);
            }
        });
        picker.show();
    }

    private void showWeightPicker(){
        NumberPicker picker = new NumberPicker(this);
        // Offers 30 to 200 in steps of 1, starting at the stored weight, or at 60 when none is
        // stored.
        picker.setRange(30, 200, 1);
        picker.getLabelView().setText(R.string.user_weight);
        picker.setDefaultValue(this.weight==0?60:this.weight);
        picker.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(Object item) {
                return item.toString()+ getString(R.string.weight_unit);
            }
        });
        picker.getOkView().setTextColor(getResources().getColor(R.color.colorPrimary));
        picker.setOnNumberPickedListener(new OnNumberPickedListener() {
            @Override
            public void onNumberPicked(int position, Number item) {
                // As with height, the field is updated before the request and cached by
                // weightCallback only on success.
                weight = (Integer)item;
                ProgressSubscriberWrapper<Object> subscriber = new ProgressSubscriberWrapper<>(
                        EditUserProfileActivity.this, true,weightCallback, getLifecycle()
                );
                ApiClient.getInstance().updateWeight(weight).subscribe(subscriber);
            }
        });
        picker.show();
    }

    private void showBirthdayPicker(){
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the 1 to 12 month the date picker and
        // birthday use.
        int nowMonth = now.get(Calendar.MONTH)+1;
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        int yearInit;
        int monthInit;
        int dayInit;
        if(birthday!=null){
            yearInit = this.birthday.getYear();
            monthInit = this.birthday.getMonth();
            dayInit = this.birthday.getDay();
        }else{
            // With no birthday yet the wheel starts on today's date 18 years back, the latest date
            // allowed.
            yearInit = nowYear-18;
            monthInit = nowMonth;
            dayInit = nowDay;
        }

        // selectable range: between 80 and 18 years before today
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        DateEntity minEntity = new DateEntity();
        // Example: with today as year Y, month 5, day 10, the range runs from Y-80/5/10 to
        // Y-18/5/10, so ages 18 to 80 can be chosen.
        minEntity.setYear(nowYear-80);
        minEntity.setMonth(nowMonth);
        minEntity.setDay(nowDay);
        DateEntity maxEntity = new DateEntity();
        maxEntity.setYear(nowYear-18);
        maxEntity.setMonth(nowMonth);
        maxEntity.setDay(nowDay);
        DateEntity defEntity = new DateEntity();
        defEntity.setYear(yearInit);
        defEntity.setMonth(monthInit);
        defEntity.setDay(dayInit);
        wheelLayout.setRange(minEntity,  maxEntity);
        wheelLayout.setDefaultValue(defEntity);

        picker.getOkView().setTextColor(getResources().getColor(R.color.colorPrimary));
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // A profile with no birthday leaves the field null, so the first pick creates the
                // object before setting it.
                if(birthday==null){
                    birthday = new BirthdayUtil.BirthdayDate();
                }
                birthday.setYear(year);
                birthday.setMonth(month);
                birthday.setDay(day);

                ProgressSubscriberWrapper<Object> subscriber = new ProgressSubscriberWrapper<>(
                        EditUserProfileActivity.this, true,birthdayCallback, getLifecycle()
                );
                // The birthday is sent as its toString form; birthdayCallback turns that same form
                // into the age shown.
                ApiClient.getInstance().updateBirthday(birthday.toString()).subscribe(subscriber);
            }
        });

        picker.show();
    }

    private final DataCallback<Object> birthdayCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            // Caches the same string that was sent in the request; the row shows the age, as on load.
            String timeDesc = birthday.toString();
            // The age row is updated only after the server accepts; a failed request leaves the
            // row and the cache as they were.
            ageItem.setValue(String.valueOf(BirthdayUtil.getAge(timeDesc)));
            AppRuntimeData.updateBirthday(timeDesc);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {

        }
    };

    private final DataCallback<Object> addressCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            // Caches the address field as it is now, the value the last picker confirmation set.
            AppRuntimeData.updateAddress(address);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {

        }
    };

    private final DataCallback<Object> heightCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            // Caches the picked height only after the server accepts it.
            AppRuntimeData.updateHeight(height);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {

        }
    };

    private final DataCallback<Object> weightCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            // Caches the picked weight only after the server accepts it.
            AppRuntimeData.updateWeight(weight);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {

        }
    };

    /**
     * Public so GalleryRegisterTask can attach it to the register request. It runs after the file
     * is in OSS and the server has accepted the slot. Its parameters, the upload's own slot, key and
     * path, hide the fields of the latest pick.
     */
    public final DataCallback<Object> galleryUploadCallback(final int newSlot, final String ossKey, final String localPath) { return new DataCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            LogUtil.logDebug("EditUserProfileActivity","保存用户gallery到后台成功");
            // Looks for the bean already stored for this slot, stopping at the first match.
            List<UserProfileBean.GalleryBean> galleryList = userProfile.getGallery();
            UserProfileBean.GalleryBean galleryBean = null;
            for(UserProfileBean.GalleryBean bean : galleryList){
                int slot = bean.getSlot();
                // newSlot is the slot that was uploaded, taken when the upload began.
                if(slot==newSlot){
                    galleryBean = bean;
                    break;
                }
            }

            // A slot with no bean yet gets a new one appended, so the cached gallery lists it from
            // now on.
            if(galleryBean==null){
                galleryBean = new UserProfileBean.GalleryBean();
                galleryBean.setSlot(newSlot);
                galleryList.add(galleryBean);
            }
            // The bean stores the OSS key as its image URL; the profile is then saved so the cache
            // holds the new key.
            galleryBean.setImageUrl(ossKey);
            AppRuntimeData.saveUserProfile(userProfile);

            // The view shows the local file just uploaded, so nothing has to be downloaded again.
            showGalleryImage(newSlot, localPath);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {
            LogUtil.logDebug("EditUserProfileActivity","保存用户gallery到后台失败");
            // Failure shows a toast and leaves the cached gallery and the slot view unchanged.
            ToastUtils.showToastRes(R.string.failed_to_upload_avatar);
        }
    }; }

    private final DataCallback<Object> defaultLovePropsCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            LovePropsBean lovePropsBean = userProfile.getLoveProps();
            if(lovePropsBean==null){
                lovePropsBean = new LovePropsBean();
                lovePropsBean.setOrientation(orientation);
                AppRuntimeData.saveUserProfile(userProfile);
            }
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {

        }
    };

    /**
     * Maps slot 0 to 5 onto its view; any other slot leaves imageView null and returns before
     * loading.
     */
    private void showGalleryImage(int slot, String localPath){
        ImageView imageView = null;
        switch (slot) {
            case 0:
                imageView = galleryView1;
                break;
            case 1:
                imageView = galleryView2;
                break;
            case 2:
                imageView = galleryView3;
                break;
            case 3:
                imageView = galleryView4;
                break;
            case 4:
                imageView = galleryView5;
                break;
            case 5:
                imageView = galleryView6;
                break;
        }
        if(imageView==null){
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(this, localPath, imageView);
    }

    private void refreshUserInfo(){
        // The gender is always copied. Orientation and love types are copied only when love props
        // exist; otherwise the earlier values and row texts stay.
        gender = userProfile.getGender();
        genderItem.setValue(AppHelper.getGenderLabel(this,gender));
        LovePropsBean lovePropsBean = userProfile.getLoveProps();
        if(lovePropsBean!=null){
            orientation = lovePropsBean.getOrientation();
            orientationItem.setValue(AppHelper.getGenderLabel(this,orientation));
            loveTypes = lovePropsBean.getLoveTypeSet();
            String loveTypesString = AppHelper.getLoveTypesText(this, loveTypes);
            loveTypeItem.setValue(loveTypesString);
        }
    }

    /**
     * Runs from onCreate and again from handleUserProfile. A null profile is skipped, and each run
     * starts a new thumbnail download.
     */
    private void bindProfile() {
        // Copies the field into a local; the rest of this method reads only that copy.
        UserProfileBean userProfile = this.userProfile;
        if(userProfile==null){
            return;
        }
        List<UserProfileBean.GalleryBean> galleryList = userProfile.getGallery();
        // Each bind starts a new thumbnail pass, which then starts the full-image pass.
        createGalleryDragger(galleryList, IJoyDirType.GALLERY_THUMBNAIL);

        signatureItem.setValue(userProfile.getSignature());
        nicknameItem.setValue(userProfile.getNickname());
        address = userProfile.getAddress();
        // An empty address leaves the row's text as it was.
        if(!TextUtils.isEmpty(address)){
            addressItem.setValue(address);
        }
        // Any exception from the voice view is printed and ignored, so a bad voice entry does not
        // stop the rows below from being filled.
        try {
            voiceIntroView.setRemoteAudio(userProfile.getVoiceIntro(), userProfile.getVoiceIntroDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String timeDesc = userProfile.getBirthday();
        // The string is read as yyyy-MM-dd into birthday, which the date picker later starts from;
        // the row shows the age from BirthdayUtil, not the date.
        if(!CommonUtils.isEmpty(timeDesc)){
            int age = BirthdayUtil.getAge(timeDesc);
            birthday = BirthdayUtil.parseBirthday(timeDesc, "yyyy-MM-dd");
            ageItem.setValue(String.valueOf(age));
        }

        height = userProfile.getHeight();
        // Heights of 0 or less leave the row unchanged; 172 shows as "172cm". Locale.ENGLISH keeps
        // the digits ASCII in every locale.
        if(height>0){
            heightItem.setValue(String.format(Locale.ENGLISH, "%dcm", height));
        }

        weight = userProfile.getWeight();
        if(weight>0){
            weightItem.setValue(String.format(Locale.ENGLISH, "%dkg", weight));
        }

        // Gender and love props come last, through the same method that lovePropsCallback uses
        // after an edit.
        refreshUserInfo();
    }

    private final DataCallback<List<UserBlockActionResult>> blockActionCallback = new DataCallback<List<UserBlockActionResult>>() {
        @Override
        public void onSuccess(List<UserBlockActionResult> result) {
            // Each restriction goes into AppRuntimeData, where the getBlockActionResult checks
            // read it before an editor opens.
            for(UserBlockActionResult blockActionResult : result){
                AppRuntimeData.cacheBlockAction(blockActionResult);
            }
            LogUtil.logError("EditUserProfileActivity","操作限制个数:"+result.size());
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {

        }
    };

    private final GenderLoveFilterPopup.OnFilterConfirmListener lovePropsPickedListener = new GenderLoveFilterPopup.OnFilterConfirmListener() {
        @Override
        public void onConfirm(UserGender gender, UserGender orientation, List<LoveType> loveType) {
            // All three choices go into fields before the request, because lovePropsCallback reads
            // them from there when the reply arrives.
            EditUserProfileActivity.this.loveTypes = loveType;
            EditUserProfileActivity.this.gender = gender;
            EditUserProfileActivity.this.orientation = orientation;
            ProgressSubscriberWrapper<Object> subscriber = new ProgressSubscriberWrapper<>(
                    EditUserProfileActivity.this, true,lovePropsCallback, getLifecycle()
            );
            LovePropsRequest request = new LovePropsRequest(gender, orientation, loveType);
            ApiClient.getInstance().sendLoveProps(request).subscribe(subscriber);
        }
    };

    private final DataCallback<Object> genderCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            userProfile.setGender(gender);
            AppRuntimeData.saveUserProfile(userProfile);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {

        }
    };

    private final DataCallback<Object> lovePropsCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            // A new bean replaces the old love props as a whole, built from the fields the popup
            // confirmed; the gender is saved with it.
            LovePropsBean lovePropsBean = new LovePropsBean();
            lovePropsBean.setLoveTypeSet(loveTypes);
            lovePropsBean.setOrientation(orientation);
            userProfile.setGender(gender);
            userProfile.setLoveProps(lovePropsBean);
            AppRuntimeData.saveUserProfile(userProfile);
            // Redraws the gender, orientation and love-type rows from the profile just saved.
            refreshUserInfo();
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {

        }
    };

    @Override
    public void handleUserProfile(UserProfileBean profile) {
        // The new profile is stored and every row is bound again, which also starts another
        // thumbnail download pass.
        super.handleUserProfile(profile);
        this.userProfile = profile;
        bindProfile();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // the editor activities report success with result code 1000
        switch (requestCode) {
            // Unknown request codes return at once; each known case acts only on result code 1000
            // and ignores any other result.
            default:return;
            case 0x1003:
                if(resultCode==1000){
                    String localFilePath = data.getStringExtra("extra.voice_intro.file_path");
                    String remoteFilePath = data.getStringExtra("extra.voice_intro.oss_key");
                    int duration = data.getIntExtra("extra.voice_intro.duration", 0);
                    // Plays the new recording from the local file at once and caches the OSS key
                    // and duration; a missing duration counts as 0.
                    voiceIntroView.setLocalAudio(new File(localFilePath), duration);
                    AppRuntimeData.updateVoiceIntro(remoteFilePath, duration);
                    return;
                }
                return;
            case 0x1001:
                if(resultCode==1000){
                    String nickname = data.getStringExtra("extra.nickname");
                    AppRuntimeData.updateNickname(nickname);
                    // Saving the profile posts it, and handleUserProfile redraws this screen's rows.
                    AppRuntimeData.getUserProfile();
                    return;
                }
                return;
            case 0x1002:
                if(resultCode==1000){
                    String signature = data.getStringExtra("extra.signature");
                    // Only the cache is updated here; the signature row text is not set in this
                    // branch.
                    AppRuntimeData.updateSignature(signature);
                    return;
                }
                return;

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reads userProfile before dispatching, so a click needs a profile to be present.
        LovePropsBean prefs = userProfile.getLoveProps();
        if(id==R.id.edit_nickname){
            Intent intent = new Intent(EditUserProfileActivity.this, EditUserNicknameActivity.class);
            startActivityForResult(intent, 0x1001);
        }else if(id==R.id.edit_signature){
            openSignatureEditor();
        }else if(id==R.id.edit_age){
            showBirthdayPicker();
        }else if(id==R.id.edit_address){
            showAddressPicker();
        }else if(id==R.id.edit_love_type){
            // The popup opens filled with the current gender, orientation and love types; its
            // confirmation goes to lovePropsPickedListener.
            AppHelper.showFilterPopup(this, true, gender, orientation, loveTypes, lovePropsPickedListener);
        }else if(id==R.id.edit_orientation||id==R.id.edit_gender){
            // Gender and orientation rows only show a dialog; they open no editor.
            ScreenHelper.showOkDialog(getString(R.string.cannot_be_modified_after_selection), null);
        }else if(id == R.id.edit_voice_info_view){
            openVoiceIntroRecorder();
        }else if(id==R.id.edit_weight){
            showWeightPicker();
        }else if(id==R.id.edit_height){
            showHeightPicker();
        }else if(id==R.id.gallery_container_1){
            // Gallery containers 1 to 6 map to slots 0 to 5, the same order as the gallery views.
            openGalleryPicker(0);
        }else if(id==R.id.gallery_container_2){
            openGalleryPicker(1);
        }else if(id==R.id.gallery_container_3){
            openGalleryPicker(2);
        }else if(id==R.id.gallery_container_4){
            openGalleryPicker(3);
        }else if(id==R.id.gallery_container_5){
            openGalleryPicker(4);
        }else if(id==R.id.gallery_container_6){
            openGalleryPicker(5);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_userinfo);
        titleBar = findViewById(R.id.title_bar);
        addressItem = findViewById(R.id.edit_address);
        nicknameItem = findViewById(R.id.edit_nickname);
        ageItem = findViewById(R.id.edit_age);
        signatureItem = findViewById(R.id.edit_signature);
        voiceIntroView = findViewById(R.id.voice_info_view);
        voiceInfoContainer = findViewById(R.id.edit_voice_info_view);
        weightItem = findViewById(R.id.edit_weight);
        heightItem = findViewById(R.id.edit_height);
        genderItem = findViewById(R.id.edit_gender);
        orientationItem = findViewById(R.id.edit_orientation);
        loveTypeItem = findViewById(R.id.edit_love_type);
        galleryView1 = findViewById(R.id.gallery_1);
        galleryView2 = findViewById(R.id.gallery_2);
        galleryView3 = findViewById(R.id.gallery_3);
        galleryView4 = findViewById(R.id.gallery_4);
        galleryView5 = findViewById(R.id.gallery_5);
        galleryView6 = findViewById(R.id.gallery_6);

        // This activity handles all clicks through onClick, which tells the rows apart by view id.
        weightItem.setOnClickListener(this);
        heightItem.setOnClickListener(this);
        voiceInfoContainer.setOnClickListener(this);
        loveTypeItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);
        ageItem.setOnClickListener(this);
        nicknameItem.setOnClickListener(this);
        signatureItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);
        orientationItem.setOnClickListener(this);
        findViewById(R.id.gallery_container_1).setOnClickListener(this);
        findViewById(R.id.gallery_container_2).setOnClickListener(this);
        findViewById(R.id.gallery_container_3).setOnClickListener(this);
        findViewById(R.id.gallery_container_4).setOnClickListener(this);
        findViewById(R.id.gallery_container_5).setOnClickListener(this);
        findViewById(R.id.gallery_container_6).setOnClickListener(this);

        // The status bar gets dark icons and padding for the title bar, and the navigation bar
        // turns white with dark icons.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.0f)
                .titleBar(titleBar, true)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        // Fills the rows from any profile already present. handleUserProfile repeats this when a
        // newer one arrives.
        bindProfile();
        // The player holder follows this activity's lifecycle, so the voice view's playback is
        // tied to it.
        MediaPlayerHolder holder = new MediaPlayerHolder();
        holder.bindLifecycle(getLifecycle());
        voiceIntroView.setMediaPlayerHolder(holder);


        // Fetches the block list once per creation; blockActionCallback caches it for the checks
        // made before each editor opens.
        ProgressSubscriberWrapper<List<UserBlockActionResult>> subscriber = new ProgressSubscriberWrapper<>(
                this, false, blockActionCallback,  getLifecycle()
        );
        ApiClient.getInstance().getBlockList().subscribe(subscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the current download pass, since each pass replaces galleryDragHelper.
        if(galleryDragHelper!=null){
            galleryDragHelper.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the voice view from its player whenever the screen is paused.
        voiceIntroView.detachPlayer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the gallery request code is handled. The picker opens only when AppHelper reports
        // the permissions granted, and a refusal does nothing.
        if(requestCode==0x3000){
            boolean granted = AppHelper.checkPermissionsGranted(this, permissions, grantResults);
            if(granted){
                prepareImagePicker(true);
                imagePicker.show();
            }
        }
    }

    private void uploadGalleryImage(int slot, String ossKey, String localPath){
        LogUtil.logLongError("EditUserProfileActivity",
                String.format(Locale.getDefault(), "upload gallery image slot = %d, oss key:%s path:%s", slot, ossKey, localPath));

        // The OSS key, slot and path are captured in the callback so the register request and its
        // reply use the values from upload start.
        Object ossAsyncTask = AliyunOssManager.getInstance().uploadToProdBucket(ossKey, localPath, true,
                new GalleryUploadCallback(this, slot, ossKey, localPath));

        // A null task means the upload did not start, so a toast appears and no callback will
        // follow; otherwise GalleryUploadCallback reports the result.
        if(ossAsyncTask==null){
            ToastUtils.showToastRes(R.string.network_interruption);
        }

    }
}
