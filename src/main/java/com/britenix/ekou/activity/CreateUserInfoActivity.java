/*
 * A profile-setup screen collects an avatar, nickname, height, gender, orientation and a set of
 * love-type check boxes, then sends them as one profile update. onCreate binds the views and
 * pre-fills them from the cached profile in AppRuntimeData. The gender and orientation radio
 * listeners store the choice in fields and call updateVisibleSections, which enables only the
 * check-box groups that fit that pair. At submit, collectLoveTypes keeps a box only if it is both
 * enabled and checked, so a box left checked under an earlier choice is dropped. uploadProfile
 * sends the request directly, or uploads a new avatar to OSS first; submitCallback then opens
 * MainActivity.
 */
package com.britenix.ekou.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.NumberPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnNumberPickedListener;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;
import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseCameraActivity;
import com.britenix.ekou.common.alioss.AliyunOssManager;
import com.britenix.ekou.common.response.LovePropsBean;
import com.britenix.ekou.common.response.ProfileRequest;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGender;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.TitleBar;

import app.card.AppRuntimeData;
import app.ui.AppHelper;
import app.data.api.ApiClient;
import app.util.ClickRateLimiter;
import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.ToastUtils;
import app.upload.UploadCallback;
import app.upload.UploadPathHelper;
import app.callback3.DataCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateUserInfoActivity extends BaseCameraActivity implements OnClickListener {
  private LoveType type = LoveType.TYPE_OTHER;

  public EditText nicknameInput;
  public TextView heightView;
  public ImageView avatarView;
  public Button submitButton;

  public RadioGroup genderGroup;
  public RadioGroup orientationGroup;

  public CheckedTextView loveType0;
  public CheckedTextView loveType1;
  public CheckedTextView loveTypeBoth;

  public CheckedTextView loveTypeS;
  public CheckedTextView loveTypeM;
  public CheckedTextView loveTypeSwitch;

  public CheckedTextView femaleLoveTypeT;
  public CheckedTextView femaleLoveTypeP;
  public CheckedTextView femaleLoveTypeSwitch;

  public CheckedTextView loveType4Love1;
  public CheckedTextView loveType4Love0;
  public CheckedTextView loveType4LoveEach;

  public CheckedTextView loveTypeNone;

  public String nickname;
  /**
   * Height from the picker; 0 means unset, which blocks submitUserInfo, keeps the height text
   * empty and makes the picker open at 175.
   */
  public int height = 0;

  public UserGender gender;
  public UserGender orientation;
  /**
   * Starts as the loaded profile's set and is replaced at submit by what collectLoveTypes reads
   * from the enabled, checked boxes.
   */
  public List<LoveType> loveTypes;

  /**
   * Set only by onCameraResult after the file is confirmed to exist; while empty, uploadProfile
   * skips the OSS upload and sends no avatar.
   */
  public String localAvatarPath;
  /**
   * Remote object path made by UploadPathHelper just before the upload; the same value is put in
   * the request once the upload succeeds.
   */
  public String avatarUrl;
  public UserProfileBean profile;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_userinfo);
    // Views must be bound and listeners attached before loading, because loadUserProfile writes
    // into the views and its radio-group check() calls rely on those listeners.
    initView();
    loadUserProfile();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Only ProgressSubscriberWrapper instances built after this line would see null; one already
    // built received the reference when it was constructed.
    submitCallback = null;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 12288
        && AppHelper.checkPermissionsGranted(this, permissions, grantResults)) {
      prepareImagePicker(true);
      imagePicker.show();
    }
  }

  @Override
  public void onCameraResult(String path) {
    // An empty path or a missing file shows a toast and keeps any earlier localAvatarPath and
    // preview.
    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
      ToastUtils.showToastRes(R.string.image_acquisition_failed);
      return;
    }
    localAvatarPath = path;
    ImageLoader.loadAvatar(this, localAvatarPath, this.avatarView);
  }

  @Override
  public void onCameraCancelled() {
  }

  public final void requestMediaPermissions() {
    // Runtime permissions exist only from API 23; below that they are granted at install, so the
    // picker is prepared and shown at once, the same as the granted branch in
    // onRequestPermissionsResult.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      requestPermissions(new String[] {
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.CAMERA
      }, 12288);
    } else {
      prepareImagePicker(true);
      imagePicker.show();
    }
  }

  public final List<LoveType> collectLoveTypes() {
    // The list order follows these checks, not the order of the clicks; nothing selected gives an
    // empty list, which submitUserInfo rejects.
    List<LoveType> selectedLoveTypes = new ArrayList<>();
    // The isEnabled test drops boxes in groups that updateVisibleSections turned off. For example,
    // after switching from MALE/MALE to MALE/FEMALE, a still-checked loveType1 is not sent.
    if (loveType1.isEnabled() && loveType1.isChecked()) {
      selectedLoveTypes.add(LoveType.TYPE_1);
    }
    if (loveTypeBoth.isEnabled() && loveTypeBoth.isChecked()) {
      selectedLoveTypes.add(LoveType.TYPE_BOTH);
    }
    if (loveTypeS.isEnabled() && loveTypeS.isChecked()) {
      selectedLoveTypes.add(LoveType.TYPE_S);
    }
    if (loveTypeM.isEnabled() && loveTypeM.isChecked()) {
      selectedLoveTypes.add(LoveType.TYPE_M);
    }
    if (femaleLoveTypeT.isEnabled() && femaleLoveTypeT.isChecked()) {
      selectedLoveTypes.add(LoveType.TYPE_FEMALE_T);
    }
    if (loveTypeSwitch.isEnabled() && loveTypeSwitch.isChecked()) {
      selectedLoveTypes.add(LoveType.TYPE_SWITCH);
    }
    if (femaleLoveTypeP.isEnabled() && femaleLoveTypeP.isChecked()) {
      selectedLoveTypes.add(LoveType.TYPE_FEMALE_P);
    }
    if (femaleLoveTypeSwitch.isEnabled() && femaleLoveTypeSwitch.isChecked()) {
      // femaleLoveTypeSwitch maps to TYPE_FEMALE_H and loveType4LoveEach to TYPE_4_LOVE_0_5;
      // applyLoveTypes uses the same pairs the other way round, so a load followed by a submit
      // keeps them.
      selectedLoveTypes.add(LoveType.TYPE_FEMALE_H);
    }
    if (loveType4Love0.isEnabled() && loveType4Love0.isChecked()) {
      selectedLoveTypes.add(LoveType.TYPE_4_LOVE_0);
    }
    if (loveType4Love1.isEnabled() && loveType4Love1.isChecked()) {
      selectedLoveTypes.add(LoveType.TYPE_4_LOVE_1);
    }
    if (loveType0.isEnabled() && loveType0.isChecked()) {
      selectedLoveTypes.add(LoveType.TYPE_0);
    }
    if (loveType4LoveEach.isEnabled() && loveType4LoveEach.isChecked()) {
      selectedLoveTypes.add(LoveType.TYPE_4_LOVE_0_5);
    }
    if (loveTypeNone.isEnabled() && loveTypeNone.isChecked()) {
      selectedLoveTypes.add(LoveType.TYPE_NONE);
    }
    return selectedLoveTypes;
  }

  /**
   * Covers all 13 boxes; checking does not change enablement, so boxes in disabled groups can be
   * checked here yet are still ignored at submit.
   */
  public final void setAllLoveTypesChecked(boolean isChecked) {
    loveType1.setChecked(isChecked);
    loveTypeBoth.setChecked(isChecked);
    loveTypeS.setChecked(isChecked);
    loveTypeM.setChecked(isChecked);
    loveTypeSwitch.setChecked(isChecked);
    femaleLoveTypeT.setChecked(isChecked);
    femaleLoveTypeP.setChecked(isChecked);
    femaleLoveTypeSwitch.setChecked(isChecked);
    loveType4Love1.setChecked(isChecked);
    loveType4Love0.setChecked(isChecked);
    loveType4LoveEach.setChecked(isChecked);
    loveType0.setChecked(isChecked);
    loveTypeNone.setChecked(isChecked);
  }

  /**
   * The five group setters together cover the same 13 boxes, each box in exactly one group, so
   * false here disables every love-type box.
   */
  public final void setAllSectionsEnabled(boolean isEnable) {
    setMaleTypesEnabled(isEnable);
    setFemaleTypesEnabled(isEnable);
    setLoveType4Enabled(isEnable);
    setMixedTypesEnabled(isEnable);
    setLoveTypeNoneEnabled(isEnable);
  }

  public final void loadUserProfile() {
    UserProfileBean currentProfile = AppRuntimeData.getUserProfile();
    this.profile = currentProfile;
    // With no cached profile, gender and orientation stay null, height stays 0, loveTypes stays
    // null, and the views keep their layout defaults.
    if (currentProfile == null) {
      return;
    }
    if (!CommonUtils.isEmpty(currentProfile.getAvatar())) {
      ImageLoader.loadAvatar(this, profile.getAvatar(), avatarView);
    }
    if (!CommonUtils.isEmpty(currentProfile.getNickname())) {
      nicknameInput.setText(profile.getNickname());
    }
    // A height of 0 or below leaves the height text untouched, and 0 still counts as unset for
    // validation.
    height = currentProfile.getHeight();
    if (height > 0) {
      setHeightText();
    }
    gender = currentProfile.getGender();
    // check() on the group fires genderListener, which rewrites gender from the button id. A null
    // gender selects cdts, so gender becomes CDTS before orientation is even read.
    applyGenderSelection();
    LovePropsBean loveProps = currentProfile.getLoveProps();
    if (loveProps == null) {
      // Without love props, orientation falls back to MALE and no types are preselected.
      orientation = UserGender.MALE;
      loveTypes = new ArrayList<>();
    } else {
      orientation = loveProps.getOrientation();
      loveTypes = loveProps.getLoveTypeSet();
    }
    applyOrientationSelection();
    // Called again here because the listener calls above ran with an orientation that might not
    // have been set yet.
    updateVisibleSections(gender, orientation);
    applyLoveTypes(loveTypes);
  }

  public final void setFemaleTypesEnabled(boolean isEnable) {
    femaleLoveTypeT.setEnabled(isEnable);
    femaleLoveTypeP.setEnabled(isEnable);
    femaleLoveTypeSwitch.setEnabled(isEnable);
  }

  public final void setLoveType4Enabled(boolean isEnable) {
    loveType4Love1.setEnabled(isEnable);
    loveType4Love0.setEnabled(isEnable);
    loveType4LoveEach.setEnabled(isEnable);
  }

  public final void setLoveTypeNoneEnabled(boolean isEnable) {
    loveTypeNone.setEnabled(isEnable);
  }

  public void applyLoveTypes(List<LoveType> list) {
    // Clearing first ensures only the listed types stay checked; duplicates in the list are
    // harmless because setChecked(true) is idempotent.
    setAllLoveTypesChecked(false);
    for (LoveType loveType : list) {
      switch (loveType) {
        case TYPE_1:
          loveType1.setChecked(true);
          break;
        case TYPE_BOTH:
          loveTypeBoth.setChecked(true);
          break;
        case TYPE_S:
          loveTypeS.setChecked(true);
          break;
        case TYPE_M:
          loveTypeM.setChecked(true);
          break;
        case TYPE_SWITCH:
          loveTypeSwitch.setChecked(true);
          break;
        case TYPE_FEMALE_T:
          femaleLoveTypeT.setChecked(true);
          break;
        case TYPE_FEMALE_P:
          femaleLoveTypeP.setChecked(true);
          break;
        case TYPE_FEMALE_H:
          femaleLoveTypeSwitch.setChecked(true);
          break;
        case TYPE_4_LOVE_0:
          loveType4Love0.setChecked(true);
          break;
        case TYPE_4_LOVE_1:
          loveType4Love1.setChecked(true);
          break;
        case TYPE_0:
          loveType0.setChecked(true);
          break;
        case TYPE_4_LOVE_0_5:
          loveType4LoveEach.setChecked(true);
          break;
        case TYPE_NONE:
          loveTypeNone.setChecked(true);
          break;
        // TYPE_ALL checks every box whatever its group, but collectLoveTypes later keeps only the
        // enabled ones. Any value not listed, such as TYPE_OTHER, is ignored.
        case TYPE_ALL:
          setAllLoveTypesChecked(true);
          break;
        default:
          break;
      }
    }
  }

  public final void setMaleTypesEnabled(boolean isEnable) {
    loveType1.setEnabled(isEnable);
    loveTypeBoth.setEnabled(isEnable);
    loveType0.setEnabled(isEnable);
  }

  public final void setMixedTypesEnabled(boolean isEnable) {
    loveTypeS.setEnabled(isEnable);
    loveTypeM.setEnabled(isEnable);
    loveTypeSwitch.setEnabled(isEnable);
  }

  public final void showHeightPicker() {
    NumberPicker heightPicker = new NumberPicker(this);
    // Whole numbers from 145 to 220 in steps of 1. The default is the current height or 175 when
    // unset, so a stored 160 opens at 160.
    heightPicker.setRange(145, 220, 1);
    heightPicker.setDefaultValue(height == 0 ? 175 : height);
    heightPicker.getLabelView().setText(getString(R.string.user_height));
    heightPicker.setFormatter(new WheelFormatter() {
      @Override
      public String formatItem(Object item) {
        // Each wheel item shows its number followed by the localized unit, for example 175 plus
        // the unit text.
        return item.toString() + getString(R.string.height_unit);
      }
    });
    heightPicker.getOkView().setTextColor(getResources().getColor(R.color.colorPrimary));
    heightPicker.setOnNumberPickedListener(new OnNumberPickedListener() {
      @Override
      public void onNumberPicked(int pos, Number number) {
        // The picked value replaces height and is shown without a unit through setHeightText.
        height = (Integer) number;
        setHeightText();
      }
    });
    heightPicker.setAnimationStyle(R.style.pop_bot_style);
    heightPicker.show();
  }

  public final void submitUserInfo() {
    // The trimmed text is stored, so a nickname of only spaces counts as empty.
    nickname = nicknameInput.getText().toString().trim();
    if (TextUtils.isEmpty(nickname)) {
      ToastUtils.showToastRes(R.string.empty_user_nickname_tip);
      return;
    }
    // Checks stop at the first failure, which shows its own toast: empty nickname, nickname length
    // outside CommonUtils' range, unset height, no love type. The avatar is optional.
    if (!CommonUtils.isLengthInRange(nickname)) {
      ToastUtils.showToastRes(R.string.valid_nickname_tip);
      return;
    }
    if (height == 0) {
      ToastUtils.showToastRes(R.string.empty_user_height_tip);
      return;
    }
    // Re-read from the boxes at submit, so the loaded profile's list is never sent as is.
    loveTypes = collectLoveTypes();
    if (loveTypes.size() == 0) {
      ToastUtils.showToastRes(R.string.empty_user_love_type_tip);
      return;
    }
    uploadProfile();
  }

  public void applyGenderSelection() {
    if (UserGender.FEMALE.equals(gender)) {
      genderGroup.check(R.id.check_female);
      return;
    }
    if (UserGender.MALE.equals(gender)) {
      genderGroup.check(R.id.check_male);
      return;
    }
    // Any other value, including null, selects the cdts button, and the attached listener then
    // sets gender to CDTS.
    genderGroup.check(R.id.check_cdts);
  }

  public final void initView() {
    TitleBar titleBar = findViewById(R.id.title_bar);
    findViewById(R.id.ll_create_info);
    nicknameInput = findViewById(R.id.edit_nickname);
    heightView = findViewById(R.id.edit_height);
    avatarView = findViewById(R.id.upload_avatar);
    submitButton = findViewById(R.id.submit_user_info);
    genderGroup = findViewById(R.id.gender_group);
    orientationGroup = findViewById(R.id.orientation_group);
    heightView.setOnClickListener(this);
    avatarView.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    // Attached here, before loadUserProfile, so programmatic selections update the fields and
    // sections the same way taps do.
    genderGroup.setOnCheckedChangeListener(genderListener);
    orientationGroup.setOnCheckedChangeListener(orientationListener);

    loveType0 = findViewById(R.id.user_love_type_0);
    loveType1 = findViewById(R.id.user_love_type_1);
    loveTypeBoth = findViewById(R.id.user_love_type_both);

    loveTypeS = findViewById(R.id.love_type_s);
    loveTypeM = findViewById(R.id.love_type_m);
    loveTypeSwitch = findViewById(R.id.love_type_switch);

    femaleLoveTypeT = findViewById(R.id.female_love_type_t);
    femaleLoveTypeP = findViewById(R.id.female_love_type_p);
    femaleLoveTypeSwitch = findViewById(R.id.female_love_type_switch);

    loveType4Love1 = findViewById(R.id.love_type_4_love_1);
    loveType4Love0 = findViewById(R.id.love_type_4_love_0);
    loveType4LoveEach = findViewById(R.id.love_type_4_love_each);

    loveTypeNone = findViewById(R.id.love_type_none);

    // All 13 boxes route to onClick, which toggles them; a CheckedTextView does not change its
    // checked state on a click by itself.
    loveType0.setOnClickListener(this);
    loveType1.setOnClickListener(this);
    loveTypeBoth.setOnClickListener(this);
    loveTypeS.setOnClickListener(this);
    loveTypeM.setOnClickListener(this);
    loveTypeSwitch.setOnClickListener(this);
    femaleLoveTypeT.setOnClickListener(this);
    femaleLoveTypeP.setOnClickListener(this);
    femaleLoveTypeSwitch.setOnClickListener(this);
    loveType4Love1.setOnClickListener(this);
    loveType4Love0.setOnClickListener(this);
    loveType4LoveEach.setOnClickListener(this);
    loveTypeNone.setOnClickListener(this);

    ImmersionBar.with(this).titleBar(titleBar, false).init();
    // Raised so the title bar is drawn above the content after ImmersionBar lays it under the
    // status bar.
    titleBar.bringToFront();
  }

  // Enables only the love type options that fit the chosen gender and orientation.
  public void updateVisibleSections(UserGender gender, UserGender orientation) {
    // Everything is switched off first, so each branch below only has to enable its groups, and
    // groups from an earlier pair never stay on.
    setAllSectionsEnabled(false);
    // MALE/FEMALE and FEMALE/MALE both enable the 4-love, mixed and none groups, 7 boxes in all.
    if (UserGender.MALE.equals(gender) && UserGender.FEMALE.equals(orientation)) {
      setLoveType4Enabled(true);
      setMixedTypesEnabled(true);
      setLoveTypeNoneEnabled(true);
      return;
    }
    if (UserGender.FEMALE.equals(gender) && UserGender.MALE.equals(orientation)) {
      setLoveType4Enabled(true);
      setMixedTypesEnabled(true);
      setLoveTypeNoneEnabled(true);
      return;
    }
    if (UserGender.MALE.equals(gender) && UserGender.MALE.equals(orientation)) {
      setMaleTypesEnabled(true);
      setMixedTypesEnabled(true);
      return;
    }
    if (UserGender.FEMALE.equals(gender) && UserGender.FEMALE.equals(orientation)) {
      setFemaleTypesEnabled(true);
      setMixedTypesEnabled(true);
      return;
    }
    if (UserGender.CDTS.equals(gender) && UserGender.MALE.equals(orientation)) {
      setMaleTypesEnabled(true);
      setMixedTypesEnabled(true);
      return;
    }
    // CDTS/CDTS enables the male, female and mixed groups but not 4-love or none.
    if (UserGender.CDTS.equals(gender) && UserGender.CDTS.equals(orientation)) {
      setMaleTypesEnabled(true);
      setFemaleTypesEnabled(true);
      setMixedTypesEnabled(true);
      return;
    }
    // Reached by every other pair, for example MALE/CDTS, FEMALE/CDTS, CDTS/FEMALE, or any pair
    // with null. Every group except none is enabled.
    setMaleTypesEnabled(true);
    setFemaleTypesEnabled(true);
    setLoveType4Enabled(true);
    setMixedTypesEnabled(true);
  }

  public void applyOrientationSelection() {
    if (UserGender.FEMALE.equals(orientation)) {
      orientationGroup.check(R.id.check_orientation_female);
      return;
    }
    if (UserGender.MALE.equals(orientation)) {
      orientationGroup.check(R.id.check_orientation_male);
      return;
    }
    // Like applyGenderSelection, a null or any other orientation selects cdts, and
    // orientationListener then stores CDTS.
    orientationGroup.check(R.id.check_orientation_cdts);
  }

  public final void setHeightText() {
    heightView.setText(String.valueOf(height));
  }

  public final void uploadProfile() {
    // Without a local image, the request is sent at once and its avatar field is left unset.
    if (CommonUtils.isEmpty(localAvatarPath)) {
      ProgressSubscriberWrapper<Object> subscriber = new ProgressSubscriberWrapper<>(this, true,
          submitCallback, getLifecycle());
      ProfileRequest request = new ProfileRequest();
      request.setNickname(nickname);
      request.setGender(gender);
      request.setOrientation(orientation);
      request.setLoveTypeSet(loveTypes);
      request.setHeight(height);
      ApiClient.getInstance()
          .updateProfile(request)
          .subscribe(subscriber);
    } else {
      // The path is generated before the upload so the request built in onSuccess names the same
      // object that was uploaded.
      this.avatarUrl = UploadPathHelper.avatarPath();
      AliyunOssManager.getInstance()
          .uploadToProdBucket(avatarUrl, localAvatarPath,
          true, new UploadCallback<Void>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Void data) {
              // The upload callback's thread is not fixed by this code, so the subscriber, which
              // takes this activity and its lifecycle, is built and subscribed on the UI thread.
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  ProgressSubscriberWrapper<Object> subscriber =
                      new ProgressSubscriberWrapper<>(CreateUserInfoActivity.this,
                          true, submitCallback, getLifecycle());
                  ProfileRequest request = new ProfileRequest();
                  request.setAvatar(avatarUrl);
                  request.setNickname(nickname);
                  request.setGender(gender);
                  request.setOrientation(orientation);
                  request.setLoveTypeSet(loveTypes);
                  request.setHeight(height);
                  ApiClient.getInstance()
                      .updateProfile(request)
                      .subscribe(subscriber);
                }
              });
            }

            @Override
            public void onProgress(long current, long total, int percent) {
            }

            @Override
            public void onError(String error) {
              // On upload failure only a toast is shown; no profile request goes out, and the user
              // can press submit again.
              ToastUtils.showToastRes(R.string.failed_to_upload_avatar);
            }
          });
    }
  }

  public final OnCheckedChangeListener genderListener = new OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
      // Any id other than the male or female buttons maps to CDTS. The sections are then
      // recomputed with the current orientation, which may still be null during loading.
      if (R.id.check_male == checkedId) {
        gender = UserGender.MALE;
      } else if (R.id.check_female == checkedId) {
        gender = UserGender.FEMALE;
      } else {
        gender = UserGender.CDTS;
      }
      updateVisibleSections(gender, orientation);
    }
  };

  public final OnCheckedChangeListener orientationListener = new OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
      // Mirrors genderListener for orientation; any id other than the two named buttons becomes
      // CDTS.
      if (R.id.check_orientation_male == checkedId) {
        orientation = UserGender.MALE;
      } else if (R.id.check_orientation_female == checkedId) {
        orientation = UserGender.FEMALE;
      } else {
        orientation = UserGender.CDTS;
      }
      updateVisibleSections(gender, orientation);
    }
  };

  /**
   * Passed to each ProgressSubscriberWrapper that uploadProfile builds; onFailure does nothing, so
   * on an error the screen stays open for another try.
   */
  public DataCallback<Object> submitCallback = new DataCallback<Object>() {
    @Override
    public void onSuccess(Object data) {
      Intent mainIntent = new Intent(CreateUserInfoActivity.this, MainActivity.class);
      // NEW_TASK alone does not clear earlier screens, so finish() is what removes this one from
      // the back stack.
      mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(mainIntent);
      finish();
    }

    @Override
    public void onFailure(HttpFailedReason reason, Throwable e) {
    }
  };

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Repeat taps on the same view id, as judged by ClickRateLimiter, are dropped before any
    // action or toggle.
    if (ClickRateLimiter.isRepeatClick(id)) {
      return;
    }
    if (R.id.upload_avatar == id) {
      requestMediaPermissions();
    } else if (R.id.submit_user_info == id) {
      submitUserInfo();
    } else if (R.id.edit_height == id) {
      showHeightPicker();
    }

    // A separate chain from the action buttons above; each id matches at most one branch across
    // both chains. Disabled boxes get no click, so only enabled ones can be toggled here.
    if (R.id.user_love_type_0 == id) {
      loveType0.toggle();
    } else if (R.id.user_love_type_1 == id) {
      loveType1.toggle();
    } else if (R.id.user_love_type_both == id) {
      loveTypeBoth.toggle();
    } else if (R.id.love_type_s == id) {
      loveTypeS.toggle();
    } else if (R.id.love_type_m == id) {
      loveTypeM.toggle();
    } else if (R.id.love_type_switch == id) {
      loveTypeSwitch.toggle();
    } else if (R.id.female_love_type_t == id) {
      femaleLoveTypeT.toggle();
    } else if (R.id.female_love_type_p == id) {
      femaleLoveTypeP.toggle();
    } else if (R.id.female_love_type_switch == id) {
      femaleLoveTypeSwitch.toggle();
    } else if (R.id.love_type_4_love_1 == id) {
      loveType4Love1.toggle();
    } else if (R.id.love_type_4_love_0 == id) {
      loveType4Love0.toggle();
    } else if (R.id.love_type_4_love_each == id) {
      loveType4LoveEach.toggle();
    } else if (R.id.love_type_none == id) {
      loveTypeNone.toggle();
    }
  }
}
