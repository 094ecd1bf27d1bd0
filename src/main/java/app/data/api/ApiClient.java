/*
 * Builds one HTTP stack and exposes the server's endpoints as RxJava Observables. The stack is
 * OkHttp with a header interceptor and a logging interceptor, Gson with adapters for six enum
 * types, and Retrofit with an RxJava call adapter. Each public method after getInstance forwards
 * its arguments to the matching ApiService method. It then maps the response through a new
 * ResponseUnwrapper, runs the request on the IO scheduler, and delivers the result or error on the
 * Android main thread. The constructor has to build in dependency order: httpClient first, then
 * retrofit, then service. The server address is read once, when an instance is built.
 */
package app.data.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.britenix.ekou.common.response.ActivityBean;
import com.britenix.ekou.common.response.AliyunOssToken;
import com.britenix.ekou.common.response.AwardItemList;
import com.britenix.ekou.common.response.DurationRank;
import com.britenix.ekou.common.response.DurationRecord;
import com.britenix.ekou.common.response.DurationSummary;
import com.britenix.ekou.common.response.Finding2RequestBody;
import com.britenix.ekou.common.response.FindingCountDown;
import com.britenix.ekou.common.response.FindingUserResultBean;
import com.britenix.ekou.common.response.FirmwareResultBean;
import com.britenix.ekou.common.response.HeartRank;
import com.britenix.ekou.common.response.HeartRecord;
import com.britenix.ekou.common.response.HeartSummary;
import com.britenix.ekou.common.response.InterstitialBean;
import com.britenix.ekou.common.response.LovePropsRequest;
import com.britenix.ekou.common.response.MomentCommentRequestBody;
import com.britenix.ekou.common.response.MySayHiBean;
import com.britenix.ekou.common.response.MyVisitorBean;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.PlayUrlBean;
import com.britenix.ekou.common.response.ProfileRequest;
import com.britenix.ekou.common.response.RelationUserBean;
import com.britenix.ekou.common.response.SafeRandomResponseBean;
import com.britenix.ekou.common.response.SearchUserBean;
import com.britenix.ekou.common.response.TrainingCountBean;
import com.britenix.ekou.common.response.UserBlockActionResult;
import com.britenix.ekou.common.response.UserInteractBean;
import com.britenix.ekou.common.response.UserMomentBean;
import com.britenix.ekou.common.response.UserMomentCommentBean;
import com.britenix.ekou.common.response.UserMomentRequestBody;
import com.britenix.ekou.common.response.UserNoticeBean;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.common.response.UserTokenBean;
import com.britenix.ekou.common.response.WaveRankDataBean;
import com.britenix.ekou.constants.HaveToyOption;
import com.britenix.ekou.constants.InteractType;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.MomentAccusationType;
import com.britenix.ekou.constants.MomentVisibleType;
import com.britenix.ekou.constants.UserAccusationReason;
import com.britenix.ekou.constants.UserBlockAction;
import com.britenix.ekou.constants.UserGender;
import com.britenix.ekou.constants.UserRelationType;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * API 客户端
 */
public class ApiClient {
    
    /**
     * This field is public, static and not final. It is null until getInstance first runs, and any
     * code can replace it; getInstance builds a new client only while it is null.
     */
    public static ApiClient instance;
    /**
     * Retrofit generates this proxy from the ApiService annotations. Every wrapper below calls
     * through it, so each request uses retrofit's converters and httpClient.
     */
    public final ApiService service;
    /**
     * Holds the base URL, the converter chain and the call adapter. Any other interface created
     * from it would reuse those and httpClient.
     */
    public final Retrofit retrofit;
    /**
     * The one OkHttpClient behind every call of this instance, so all requests share its
     * connection pool, timeouts and interceptors.
     */
    public final OkHttpClient httpClient;
    
    /**
     * Each call builds a complete, independent stack, so code that wants one shared client goes
     * through getInstance. The Gson built below writes null fields as JSON null (serializeNulls)
     * and handles six enum types with StringSerializableAdapter, each adapter built with one
     * constant of its own type. Retrofit asks converter factories in the order they were added.
     * StringSerializableAdapter.CONVERTERS therefore gets the first choice, and
     * GsonConverterFactory, which accepts any type for bodies, has to stay last or it would take
     * over every conversion.
     */
    public ApiClient() {
        // The three timeouts apply separately, so connecting, each read wait and each write wait
        // may each take up to 30 seconds. retryOnConnectionFailure lets OkHttp retry some
        // connection-level failures without telling the caller. HeaderInterceptor is an
        // application interceptor, so it runs once per call, before OkHttp's own retries and
        // redirects.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor());
        
        // As a network interceptor, LoggingInterceptor runs for each request that actually goes to
        // the network, including redirects and retries. It sees the headers OkHttp adds itself,
        // and it is added with no condition.
        builder.addNetworkInterceptor(new LoggingInterceptor());
            
        // build() fixes the settings made so far; an interceptor added to builder after this line
        // would not reach httpClient.
        this.httpClient = builder.build();
        
        // 枚举类型适配器
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(UserGender.class, new StringSerializableAdapter<>(UserGender.FEMALE))
                .registerTypeAdapter(MomentVisibleType.class, new StringSerializableAdapter<>(MomentVisibleType.TYPE_SELF))
                .registerTypeAdapter(LoveType.class, new StringSerializableAdapter<>(LoveType.TYPE_0))
                .registerTypeAdapter(InteractType.class, new StringSerializableAdapter<>(InteractType.FOLLOW))
                .registerTypeAdapter(UserRelationType.class, new StringSerializableAdapter<>(UserRelationType.SELF))
                .registerTypeAdapter(HaveToyOption.class, new StringSerializableAdapter<>(HaveToyOption.ALL))
                .create();
        
        // Retrofit rejects a base URL whose path does not end in "/", so the trailing slash must
        // stay. Relative endpoint paths in ApiService resolve against it.
        this.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(httpClient)
                .addConverterFactory(StringSerializableAdapter.CONVERTERS)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        
        // validateEagerly is not set, so a bad annotation on an ApiService method fails on
        // that method's first call, not here.
        this.service = retrofit.create(ApiService.class);
    }
    
    /**
     * The server's address, a setting (system property ekou.api.url) whose default is the app's own.
     */
    public static String baseUrl() {
        // The property is read on every call, but the constructor calls this only once. Setting
        // ekou.api.url after an ApiClient exists therefore has no effect on that instance, and any
        // value set must end in "/".
        return System.getProperty("ekou.api.url", "https://accelerate.api.example/");
    }

    /**
     * Lazy creation: the first call constructs the client, and later calls return the same object
     * as long as instance is not reassigned.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Every wrapper below uses this same chain. The adapter from RxJavaCallAdapterFactory.create()
     * gives a cold Observable: nothing is sent until subscribe, and each subscription sends its
     * own request. That request blocks on the subscribing thread, and subscribeOn(Schedulers.io())
     * is what moves it off the main thread. observeOn then delivers the mapped value and any error
     * on the Android main thread. A fresh ResponseUnwrapper is made for each call, and its mapping
     * decides what reaches onNext.
     */
    public Observable<UserTokenBean> loginWithPassword(String account, String password) {
        // The third argument is always the literal "password"; callers supply only the account and
        // the password.
        return service.requestOAuthToken(account, password, "password")
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> registerByEmail(String email, String password) {
        return service.registerByEmail(email, password)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> unregisterByEmail(String account, String password) {
        return service.unregisterByEmail(account, password)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * countryCode is an int, so a caller holding the code as text must parse it to a number before
     * calling.
     */
    public Observable<Object> unregisterByMobile(int countryCode, String phoneNumber, String code) {
        return service.unregisterByMobile(countryCode, phoneNumber, code)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The arguments form two groups in order: old area code, number and code, then the new ones.
     * Each group is int, String, String, so swapping the old and new groups still compiles.
     */
    public Observable<Object> changeMobile(int oldAreaCode, String oldMobile, String oldCode, int newAreaCode, String newMobile, String newCode) {
        return service.changeMobile(oldAreaCode, oldMobile, oldCode, newAreaCode, newMobile, newCode)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no arguments and keeps nothing, so each subscription fetches a fresh AliyunOssToken
     * instead of reusing an earlier one.
     */
    public Observable<AliyunOssToken> getOssToken() {
        return service.getOssToken()
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> unlikeWave(String itemId) {
        return service.unlikeWave(itemId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards to ApiService.submitFinding; the wrapper and service method names differ.
     */
    public Observable<Object> postFindingRequest(Finding2RequestBody request) {
        return service.submitFinding(request)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The four Strings are forwarded in the fixed order deviceSn, encrypt, random, randomKey, so
     * swapping any two still compiles. The result is a single Boolean.
     */
    public Observable<Boolean> decryptSafeData(String deviceSn, String encrypt, String random, String randomKey) {
        return service.decryptSafeData(deviceSn, encrypt, random, randomKey)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getActionBlockResults and emits the whole list as one item, not one item per result.
     */
    public Observable<List<UserBlockActionResult>> getBlockList() {
        return service.getActionBlockResults()
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * action.getValue() runs when this method is called, before any subscription. A null action
     * therefore throws NullPointerException here, in the caller, instead of reaching onError.
     */
    public Observable<UserBlockActionResult> blockUserAction(UserBlockAction action) {
        return service.getActionBlockResult(action.getValue())
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FirmwareResultBean> getFirmwareByVersion(String model, String deviceSn, String currentVersion) {
        // This and getFirmwareInfo both call getFirmware. This one passes 0 as the leading
        // argument and fills model, deviceSn and currentVersion.
        return service.getFirmware(0, model, deviceSn, currentVersion)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FirmwareResultBean> getFirmwareInfo(String currentVersion) {
        // The leading argument is 1 here, the two middle positions are null, and currentVersion goes
        // in the last slot.
        return service.getFirmware(1, null, null, currentVersion)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> updateAddress(String address) {
        return service.updateAddress(address)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> updateBirthday(String birthday) {
        return service.updateBirthday(birthday)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The int index selects the gallery slot; uploadGalleryImage takes the same kind of index.
     */
    public Observable<Object> deleteGalleryImage(int index) {
        return service.deleteGalleryImage(index)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes a user id. unblockByLoveId does the same for a love id, and both are plain Strings, so
     * passing one kind of id to the other method still compiles.
     */
    public Observable<Object> unblockUser(String userId) {
        return service.unblockUser(userId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> unblockByLoveId(String loveId) {
        return service.unblockByLoveId(loveId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> blockUser(String userId) {
        return service.blockUser(userId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> deleteMoment(String momentId) {
        return service.deleteMoment(momentId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> reportMoment(String toUserId, String momentId, UserAccusationReason reason) {
        // Goes through reportMomentNoComment with TYPE_MOMENT, so no comment id is sent. Reports
        // on a comment go through reportMomentComment instead.
        return service.reportMomentNoComment(MomentAccusationType.TYPE_MOMENT, toUserId, momentId, reason)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> reportMomentComment(String toUserId, String momentId, String commentId, UserAccusationReason reason) {
        // The moment id comes before the comment id in this call. Swapping the two arguments still
        // compiles, because both are Strings.
        return service
                .reportMoment(MomentAccusationType.TYPE_MOMENT_COMMENT, toUserId, momentId, commentId, reason)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both ids are Strings forwarded in the order momentId, commentId. deleteMomentComment and
     * postUnlikeCommentAction take the same order.
     */
    public Observable<Object> likeMomentComment(String momentId, String commentId) {
        return service.likeMomentComment(momentId, commentId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> deleteMomentComment(String momentId, String commentId) {
        return service.deleteMomentComment(momentId, commentId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * codeLength is forwarded as given; this method does no range check on it.
     */
    public Observable<Object> getSmsCode(int countryCode, String phoneNumber, int codeLength) {
        return service.getSmsCode(countryCode, phoneNumber, codeLength)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> countWavePlay(String itemId) {
        return service.countWavePlay(itemId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards the slot index and the image url in that order; the upload itself must already be
     * done, since only the url string is sent.
     */
    public Observable<Object> uploadGalleryImage(int index, String url) {
        return service.uploadGalleryImage(index, url)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * ids travels as a single String, and this method neither splits nor joins it.
     */
    public Observable<Object> deleteWave(String ids) {
        return service.deleteWave(ids)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> likeMoment(String momentId) {
        return service.likeMoment(momentId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> likeWave(String itemId) {
        return service.likeWave(itemId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> unlikeMoment(String momentId) {
        return service.unlikeMoment(momentId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * One method covers both states by forwarding isFav, unlike the separate likeWave and
     * unlikeWave methods.
     */
    public Observable<Object> favoriteWave(String userWaveId, boolean isFav) {
        return service.favoriteWave(userWaveId, isFav)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls unlikeMomentComment, the counterpart of likeMomentComment, despite the different
     * wrapper name.
     */
    public Observable<Object> postUnlikeCommentAction(String momentId, String commentId) {
        return service.unlikeMomentComment(momentId, commentId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * cid is forwarded unchanged, with no check for null or empty.
     */
    public Observable<Object> bindPushAlias(String cid) {
        return service.bindPushAlias(cid)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Four Strings in the order model, deviceSn, software, hardware; the first two match the order
     * used by getFirmwareByVersion.
     */
    public Observable<Object> registerDevice(String model, String deviceSn, String software, String hardware) {
        return service.registerDevice(model, deviceSn, software, hardware)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> resetPasswordByEmail(String email, String password) {
        return service.resetPasswordByEmail(email, password)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same parameter order as resetPasswordByMobile: countryCode, phone number, password, smsCode.
     * The last three are Strings, so swapping password and smsCode still compiles.
     */
    public Observable<Object> registerByMobile(int countryCode, String phoneNumber, String password, String smsCode) {
        return service.registerByMobile(countryCode, phoneNumber, password, smsCode)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> resetPasswordByMobile(int countryCode, String phoneNumber, String password, String smsCode) {
        return service.resetPasswordByMobile(countryCode, phoneNumber, password, smsCode)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> confirmWavePublish(String userWaveId) {
        return service.confirmWavePublish(userWaveId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> followUser(String targetId) {
        return service.followUser(targetId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> unfollowUser(String targetId) {
        return service.unfollowUser(targetId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Keeps nothing, so each subscription asks the server for a new SafeRandomResponseBean.
     */
    public Observable<SafeRandomResponseBean> getSafeRandom() {
        return service.getSafeRandom()
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Here reason is a plain int, while the moment reports take a UserAccusationReason. The three
     * screenshot arguments are forwarded in order, without checks.
     */
    public Observable<Object> reportUser(String userLoveId, int reason, String screenshot0, String screenshot1, String screenshot2) {
        return service.reportUser(userLoveId, reason, screenshot0, screenshot1, screenshot2)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> recordTraining(String deviceModel) {
        return service.recordTraining(deviceModel)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * heightCm is forwarded as an int with no range check here; updateWeight follows the same
     * pattern for weight.
     */
    public Observable<Object> updateHeight(int heightCm) {
        return service.updateHeight(heightCm)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls searchUsers; queryName is not trimmed or checked for empty here, and the whole result
     * list arrives as one emission.
     */
    public Observable<List<SearchUserBean>> getSearchUsers(String queryName) {
        return service.searchUsers(queryName)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> blockByLoveId(String loveId) {
        return service.blockByLoveId(loveId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> updateWeight(int weight) {
        return service.updateWeight(weight)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> sendSayHi(String userId) {
        return service.sendSayHi(userId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> updateNickname(String nickname) {
        return service.updateNickname(nickname)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> updateSignature(String signature) {
        return service.updateSignature(signature)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a single String from getImUserSig; ResponseUnwrapper takes no argument here, so the
     * type comes from the service method.
     */
    public Observable<String> getImUserSig() {
        return service.getImUserSig()
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both userId and loveId are forwarded as given; neither is checked for null here.
     */
    public Observable<UserProfileBean> getUserProfile(String userId, String loveId) {
        return service.getUserProfile(userId, loveId)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls publishMoment with the request object, which Gson turns into the body when the service
     * method sends it as one.
     */
    public Observable<Object> postUserMoment(UserMomentRequestBody request) {
        return service.publishMoment(request)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls updateProfile2, not an updateProfile service method.
     */
    public Observable<Object> updateProfile(ProfileRequest request) {
        return service.updateProfile2(request)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * momentId travels apart from the request body, and the emitted value is the posted
     * UserMomentCommentBean.
     */
    public Observable<UserMomentCommentBean> postMomentComment(String momentId, MomentCommentRequestBody request) {
        return service.postMomentComment(momentId, request)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getFollowingMoments; page and pageSize are ints here, unlike the long paging used by
     * the record and relation lists.
     */
    public Observable<Page<UserMomentBean>> getMomentPage(int page, int pageSize) {
        return service.getFollowingMoments(page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Page<UserMomentBean>> getUserMomentPage(String userId, int page, int pageSize) {
        return service.getUserMoments(userId, page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * myGender, filterGender and the LoveType values go as query values through
     * StringSerializableAdapter.CONVERTERS, so they carry their serialize() numbers.
     */
    public Observable<Page<UserMomentBean>> getUserMomentsByFilter(UserGender myGender, UserGender filterGender, List<LoveType> loveTypes, int page, int pageSize) {
        // Calls getSquareMoments with the arguments in the same order; loveTypes is passed as the
        // whole List.
        return service.getSquareMoments(myGender, filterGender, loveTypes, page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The three Strings momentId, commentId and secondaryCommentId are positional, so swapping any
     * two still compiles; action is forwarded as an int.
     */
    public Observable<UserMomentBean> getUserMoment(String momentId, String commentId, String secondaryCommentId, int action) {
        return service.getMoment(momentId, commentId, secondaryCommentId, action)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Page<UserMomentCommentBean>> getMomentComments(String momentId, int page, int pageSize) {
        return service.getMomentComments(momentId, page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * filter is forwarded as an int after the two paging values.
     */
    public Observable<Page<ActivityBean>> getActivityPage(int page, int pageSize, int filter) {
        return service.getActivities(page, pageSize, filter)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<InterstitialBean>> getInterstitialList() {
        return service.getInterstitials()
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Page<UserInteractBean>> getInteractPage(int page, int pageSize) {
        return service.getInteractions(page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Page<MyVisitorBean>> getVisitorPage(int page, int pageSize) {
        return service.getVisitors(page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * page and pageSize are passed through unchanged.
     */
    public Observable<Page<HeartRecord>> getHeartRecords(long page, long pageSize) {
        // Calls getHeartHistory; the wrapper name and service name differ.
        return service.getHeartHistory(page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * model comes first, then the long page and pageSize.
     */
    public Observable<Page<DurationRecord>> getDurationPage(String model, long page, long pageSize) {
        return service.getDurationHistory(model, page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paging here uses long values, as in the heart, duration and relation list methods.
     */
    public Observable<Page<UserNoticeBean>> getNoticePage(long page, long pageSize) {
        return service.getNotices(page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * getBlacklist, getFans, getFollowing and getFriends share one shape: long paging in, a Page
     * of RelationUserBean out. Only the service method differs, so they are easy to mix up.
     */
    public Observable<Page<RelationUserBean>> getBlacklist(long page, long pageSize) {
        return service.getBlacklist(page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Page<RelationUserBean>> getFans(long page, long pageSize) {
        return service.getFans(page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Page<RelationUserBean>> getFollowing(long page, long pageSize) {
        return service.getFollowing(page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Page<RelationUserBean>> getFriends(long page, long pageSize) {
        return service.getFriends(page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getPlayChannel with deviceSn and emits a PlayUrlBean.
     */
    public Observable<PlayUrlBean> getPlayUrl(String deviceSn) {
        return service.getPlayChannel(deviceSn)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * defValue is only sent to the server; it is not applied locally. ResponseUnwrapper takes no
     * argument, so a failed request reaches onError instead of emitting defValue.
     */
    public Observable<String> getProperty(String property, String defValue) {
        // The middle argument is always 1; callers choose only property and defValue.
        return service.getProperty(property, 1, defValue)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The same applies here: HaveToyOption and the UserGender values go as their serialize() numbers.
     */
    public Observable<FindingUserResultBean> getFindingUser(int size, HaveToyOption haveToyOption, UserGender gender, UserGender matchGender, List<LoveType> loveTypes) {
        // Arguments go in the same order as declared: size, haveToyOption, gender, matchGender,
        // loveTypes. Swapping the two UserGender values still compiles.
        return service.getFindingUsers(size, haveToyOption, gender, matchGender, loveTypes)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FindingCountDown> getFindingCountDown() {
        return service.getFindingCountDown()
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getHeartRank and emits the whole list as one item.
     */
    public Observable<List<HeartRank>> getHeartRanks() {
        return service.getHeartRank()
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DurationSummary> getDurationSummary() {
        return service.getDurationSummary()
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getDurationRanks with model and emits the whole list at once.
     */
    public Observable<List<DurationRank>> getDurationRank(String model) {
        return service.getDurationRanks(model)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getWeeklyTrainingCount; the wrapper name does not say weekly.
     */
    public Observable<TrainingCountBean> getTrainingCount() {
        return service.getWeeklyTrainingCount()
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HeartSummary> getHeartSummary() {
        return service.getHeartSummary()
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * path and duration are forwarded in that order; duration is an int with no check here.
     */
    public Observable<Object> updateVoiceIntro(String path, int duration) {
        return service.updateVoiceIntro(path, duration)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Page numbers here are long, while getWaveRank takes an int and getUserWaves
     * takes a String. Callers must convert to match each method.
     */
    public Observable<Page<WaveRankDataBean>> getFavWaves(long page, int pageSize) {
        // page is long and pageSize is int here, as in getUserWaves.
        return service.getFavWaves(page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This method pages with two ints; sortColumn and modelList are forwarded unchanged, with no
     * check for null or empty.
     */
    public Observable<Page<WaveRankDataBean>> getWaveRank(int page, int pageSize, String sortColumn, List<String> modelList) {
        return service.getWaveRank(page, pageSize, sortColumn, modelList)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * page is a long and pageSize an int, the same as getFavWaves.
     */
    public Observable<Page<WaveRankDataBean>> getUserWaves(String userId, long page, int pageSize) {
        return service.getUserWaves(userId, page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getAwardItems with awardName and emits the list of AwardItemList as one item.
     */
    public Observable<List<AwardItemList>> getAwardList(String awardName) {
        return service.getAwardItems(awardName)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getSayHiList with int paging.
     */
    public Observable<Page<MySayHiBean>> getSayHiPage(int page, int pageSize) {
        return service.getSayHiList(page, pageSize)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Ten positional arguments are forwarded in the same order. touchTime, heartIndex, emoji,
     * score and duration are all ints, and the three leading ids are Strings, so a swap in either
     * group still compiles.
     */
    public Observable<Object> startRemoteGame(String playerLoveId, String controllerLoveId, String channelId, int touchTime, int heartIndex, long startTime, int emoji, int score, int duration, String model) {
        return service.startRemoteGame(playerLoveId, controllerLoveId, channelId, touchTime, heartIndex, startTime, emoji, score, duration, model)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * filePath, waveData and model are Strings in positions one, two and five, so a swap among
     * them still compiles.
     */
    public Observable<Object> publishWave(String filePath, String waveData, Integer tag, Integer duration, String model) {
        // tag and duration are boxed Integers, so callers may pass null. Unboxing is left to
        // the service call.
        return service.publishWave(filePath, waveData, tag, duration, model)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as postFindingRequest: a null field in request is sent as JSON null if the object
     * becomes the body.
     */
    public Observable<Object> sendLoveProps(LovePropsRequest request) {
        // Forwards the request object unchanged to the service method of the same name.
        return service.sendLoveProps(request)
                .map(new ResponseUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
