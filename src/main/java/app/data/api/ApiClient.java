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

/**
 * API 客户端
 */
public class ApiClient {
    
    /**
     * Filled lazily by getInstance. Because the field is public and the constructor is public,
     * code can replace it or build separate ApiClient objects. Each such object has its own
     * OkHttpClient and connection pool.
     */
    public static ApiClient instance;
    /**
     * Calls made directly on service skip the ResponseUnwrapper step that every wrapper below
     * applies.
     */
    public final EkouApiService service;
    public final Retrofit retrofit;
    /**
     * Shared with retrofit. Requests made directly through this client also pass through both
     * interceptors and the same timeouts.
     */
    public final OkHttpClient httpClient;
    
    public ApiClient() {
        // Each timeout applies to one phase, not to the whole call. Connecting may take up to 30
        // s, and each later read or write may wait up to 30 s between bytes. No call timeout is
        // set, so a slowly trickling response has no overall cap. HeaderInterceptor is an
        // application interceptor and runs once per call, before any retry or redirect.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor());
        
        // Network interceptors run once per actual network request, after OkHttp has added its own
        // headers such as Host and Accept-Encoding. So LoggingInterceptor sees retries and
        // redirects as separate requests. Unlike HeaderInterceptor, it only sees headers already
        // on the request it receives.
        builder.addNetworkInterceptor(new LoggingInterceptor());
            
        // Only interceptors added before build() take part; changing the builder afterwards has no
        // effect on httpClient.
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
        // stay. Relative endpoint paths in EkouApiService resolve against it.
        this.retrofit = new Retrofit.Builder()
                .baseUrl("https://accelerate.api.example/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        
        // validateEagerly is not set, so a bad annotation on an EkouApiService method fails on
        // that method's first call, not here.
        this.service = retrofit.create(EkouApiService.class);
    }
    
    /**
     * The first call builds the client and later calls return that same object, unless instance
     * has been reassigned elsewhere.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Every wrapper below applies the same three steps in the same order: ResponseUnwrapper, then
     * w, then q. Keep that order in new methods so callers get the same result shape. The grant
     * argument is always the literal "password"; only account and password vary.
     */
    public m.c_2<UserTokenBean> loginWithPassword(String account, String password) {
        return service.requestOAuthToken(account, password, "password")
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postSetAction(String email, String code) {
        return service.registerByEmail(email, code)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postPairAction(String account, String dateOfBirth) {
        return service.unregisterByEmail(account, dateOfBirth)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postTripleAction(int countryCode, String phoneNumber, String code) {
        return service.unregisterByMobile(countryCode, phoneNumber, code)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postSubmitAction(int countryCode, String phoneNumber, String code, int heightCm, String dateOfBirth, String gender) {
        return service.changeMobile(countryCode, phoneNumber, code, heightCm, dateOfBirth, gender)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<AliyunOssToken> getOssToken() {
        return service.getOssToken()
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postCheckAction(String itemId) {
        return service.unlikeWave(itemId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    /**
     * If the request object is sent as a JSON body, its null fields are written out as JSON null
     * because of serializeNulls.
     */
    public m.c_2<Object> postFindingRequest(Finding2RequestBody request) {
        return service.submitFinding(request)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Boolean> checkFirmware(String channel, String dateOfBirth, String gender, String buildNumber) {
        return service.decryptSafeData(channel, dateOfBirth, gender, buildNumber)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<List<UserBlockActionResult>> getBlockList() {
        return service.getActionBlockResults()
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<UserBlockActionResult> blockUserAction(UserBlockAction action) {
        // action is dereferenced here, so a null action throws NullPointerException before any
        // request is made. Only its getValue() is sent, not the enum itself.
        return service.getActionBlockResult(action.getValue())
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<FirmwareResultBean> getFirmwareByVersion(String channel, String dateOfBirth, String gender) {
        // This and getFirmwareInfo both call getFirmware. This one passes 0 as the leading
        // argument and fills channel, dateOfBirth and gender.
        return service.getFirmware(0, channel, dateOfBirth, gender)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<FirmwareResultBean> getFirmwareInfo(String buildNumber) {
        // The leading argument is 1 here, the two middle positions are null, and buildNumber goes
        // in the last slot.
        return service.getFirmware(1, null, null, buildNumber)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postAttachAction(String content) {
        return service.updateAddress(content)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postDetachAction(String content) {
        return service.updateBirthday(content)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postCountAction(int id) {
        return service.deleteGalleryImage(id)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postHideAction(String userId) {
        return service.unblockUser(userId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postMuteAction(String loveId) {
        return service.unblockByLoveId(loveId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postUnlockAction(String userId) {
        return service.blockUser(userId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postMarkAction(String waveId) {
        return service.deleteMoment(waveId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> reportMoment(String targetId, String reporterId, UserAccusationReason reason) {
        // The accusation type is fixed to TYPE_MOMENT. reportMomentComment uses
        // TYPE_MOMENT_COMMENT and also passes the parent momentId.
        return service.reportMomentNoComment(MomentAccusationType.TYPE_MOMENT, targetId, reporterId, reason)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> reportMomentComment(String commentId, String momentId, String reporterId, UserAccusationReason reason) {
        // The comment id comes before the moment id in this call. Swapping the two arguments still
        // compiles, because both are Strings.
        return service
                .reportMoment(MomentAccusationType.TYPE_MOMENT_COMMENT, commentId, momentId, reporterId, reason)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postPairAction3(String momentId, String commentId) {
        return service.likeMomentComment(momentId, commentId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postJoinAction(String momentId, String commentId) {
        return service.deleteMomentComment(momentId, commentId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postTripleIntAction(int countryCode, String phoneNumber, int codeLength) {
        return service.getSmsCode(countryCode, phoneNumber, codeLength)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postRemoveAction(String itemId) {
        return service.countWavePlay(itemId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postSettingAction(int osType, String version) {
        return service.publishWave(osType, version)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postCreateAction(String token) {
        return service.deleteWave(token)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postBindAction(String momentId) {
        return service.likeMoment(momentId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postReleaseAction(String itemId) {
        return service.likeWave(itemId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postSelectAction(String momentId) {
        return service.unlikeMoment(momentId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postToggleAction(String weightId, boolean includeSlots) {
        return service.favoriteWave(weightId, includeSlots)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postUnlikeCommentAction(String momentId, String commentId) {
        return service.unlikeMomentComment(momentId, commentId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postSyncAction(String momentId) {
        return service.bindPushAlias(momentId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postReportAction(String sessionKey, String model, String channel, String buildNumber) {
        return service.registerDevice(sessionKey, model, channel, buildNumber)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postRateAction(String email, String code) {
        return service.resetPasswordByEmail(email, code)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postUploadAction(int countryCode, String phoneNumber, String code, String heightCm) {
        return service.registerByMobile(countryCode, phoneNumber, code, heightCm)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postGiftAction(int countryCode, String phoneNumber, String code, String heightCm) {
        return service.resetPasswordByMobile(countryCode, phoneNumber, code, heightCm)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postFollowAction(String momentId) {
        return service.confirmWavePublish(momentId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postLinkAction(String targetId) {
        return service.followUser(targetId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postCancelAction(String targetId) {
        return service.unfollowUser(targetId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<SafeRandomResponseBean> getSafeRandom() {
        return service.getSafeRandom()
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postDeviceAction(String momentId, int slotId, String contentType, String fileKey, String startedAt) {
        return service.reportUser(momentId, slotId, contentType, fileKey, startedAt)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postSignAction(String momentId) {
        return service.recordTraining(momentId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postStatusAction(int heightCm) {
        return service.updateHeight(heightCm)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<List<SearchUserBean>> getSearchUsers(String queryName) {
        return service.searchUsers(queryName)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postBlockAction(String userName) {
        return service.blockByLoveId(userName)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postRevokeAction(int weight) {
        return service.updateWeight(weight)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> updateItem(String userId) {
        return service.sendSayHi(userId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> deleteItem(String userName) {
        return service.updateNickname(userName)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> getSessionByKey(String sessionKey) {
        return service.updateSignature(sessionKey)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<String> getAccessToken() {
        return service.getImUserSig()
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<UserProfileBean> getUserProfile(String userId, String region) {
        return service.getUserProfile(userId, region)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postUserMoment(UserMomentRequestBody request1) {
        return service.publishMoment(request1)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> updateProfile(ProfileRequest request) {
        return service.updateProfile(request)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<UserMomentCommentBean> postMomentComment(String momentId, MomentCommentRequestBody request1) {
        return service.postMomentComment(momentId, request1)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    /**
     * page and pageSize are passed through unchanged; no range check is done on this side, so zero
     * or negative values reach the service as given.
     */
    public m.c_2<Page<UserMomentBean>> getMomentPage(int page, int pageSize) {
        return service.getFollowingMoments(page, pageSize)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Page<UserMomentBean>> getUserMomentPage(String userId, int page, int pageSize) {
        return service.getUserMoments(userId, page, pageSize)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    /**
     * If myGender, filterGender or the LoveType values are sent as query or form values rather
     * than in a body, Retrofit formats them with toString(). That happens because
     * GsonConverterFactory supplies no string converter, so the adapters registered in the
     * constructor do not apply there.
     */
    public m.c_2<Page<UserMomentBean>> getUserMomentsByFilter(UserGender myGender, UserGender filterGender, List<LoveType> loveTypes, int page, int pageSize) {
        return service.getSquareMoments(myGender, filterGender, loveTypes, page, pageSize)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<UserMomentBean> getUserMoment(String sessionKey, String destroyWaveId, String destroyWaveReason, int posterType) {
        return service.getMoment(sessionKey, destroyWaveId, destroyWaveReason, posterType)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Page<UserMomentCommentBean>> getMomentComments(String token, int page, int pageSize) {
        return service.getMomentComments(token, page, pageSize)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Page<ActivityBean>> getActivityPage(int page, int pageSize, int filter) {
        return service.getActivities(page, pageSize, filter)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Page<UserInteractBean>> getInteractPage(int page, int pageSize) {
        return service.getInteractions(page, pageSize)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Page<MyVisitorBean>> getVisitorPage(int page, int pageSize) {
        return service.getVisitors(page, pageSize)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    /**
     * startTime and endTime are passed through unchanged, with no ordering check between them
     * here.
     */
    public m.c_2<Page<HeartRecord>> getHeartRecords(long startTime, long endTime) {
        return service.getHeartHistory(startTime, endTime)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Page<DurationRecord>> getDurationPage(String userId, long startTime, long endTime) {
        return service.getDurationHistory(userId, startTime, endTime)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Page<UserNoticeBean>> getNoticePage(long startTime, long endTime) {
        return service.getNotices(startTime, endTime)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Page<RelationUserBean>> getRelationPage(long startTime, long endTime) {
        return service.getBlacklist(startTime, endTime)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Page<RelationUserBean>> getRelationPage2(long startTime, long endTime) {
        return service.getFans(startTime, endTime)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Page<RelationUserBean>> getRelationPage3(long startTime, long endTime) {
        return service.getFollowing(startTime, endTime)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Page<RelationUserBean>> getRelationPage4(long startTime, long endTime) {
        return service.getRelations(startTime, endTime)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<PlayUrlBean> getPlayUrl(String channel) {
        return service.getPlayChannel(channel)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<String> getStringResult(String channel, String dateOfBirth) {
        // The middle argument is always 1; callers choose only channel and dateOfBirth.
        return service.getProperty(channel, 1, dateOfBirth)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    /**
     * The same applies here: HaveToyOption and the UserGender values use the Gson adapters only if
     * they travel inside a JSON body.
     */
    public m.c_2<FindingUserResultBean> getFindingUser(int countryCode, HaveToyOption haveToyOption, UserGender gender, UserGender matchGender, List<LoveType> loveTypes) {
        return service.getFindingUsers(countryCode, haveToyOption, gender, matchGender, loveTypes)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<FindingCountDown> getFindingCountDown() {
        return service.getFindingCountDown()
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<List<HeartRank>> getHeartRanks() {
        return service.getHeartRank()
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<DurationSummary> getDurationSummary() {
        return service.getDurationSummary()
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<List<DurationRank>> getDurationRank(String userId) {
        return service.getDurationRanks(userId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<TrainingCountBean> getTrainingCount() {
        return service.getWeeklyTrainingCount()
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<HeartSummary> getHeartSummary() {
        return service.getHeartSummary()
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postRecordAction(String momentId, int age) {
        return service.updateVoiceIntro(momentId, age)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    /**
     * Page numbers here are long, while getWaveRankByTags takes an int and getWaveRankPageByKey
     * takes a String. Callers must convert to match each method.
     */
    public m.c_2<Page<WaveRankDataBean>> getWaveRankPage(long page, int type) {
        return service.getFavWaves(page, type)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Page<WaveRankDataBean>> getWaveRankByTags(int page, int type, String vol, List<String> tags) {
        return service.getWaveRank(page, type, vol, tags)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Page<WaveRankDataBean>> getWaveRankPageByKey(String page, long type, int waveId) {
        return service.getUserWaves(page, type, waveId)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<List<AwardItemList>> getAwardList(String type) {
        return service.getAwardItems(type)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Page<MySayHiBean>> getSayHiPage(int page, int pageSize) {
        return service.getSayHiList(page, pageSize)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> startRemoteGame(String owner, String title, String badge, int color, int icon, long value, int badgeType, int starCount, int rank, String recordedAt) {
        return service.startRemoteGame(owner, title, badge, color, icon, value, badgeType, starCount, rank, recordedAt)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    public m.c_2<Object> postLoveProps(String token, String targetId, Integer count, Integer startedAt, String name) {
        // count and startedAt are boxed Integers, so callers may pass null. Unboxing is left to
        // the service call.
        return service.publishWave(token, targetId, count, startedAt, name)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }

    /**
     * Same as postFindingRequest: a null field in request1 is sent as JSON null if the object
     * becomes the body.
     */
    public m.c_2<Object> postLoveProps2(LovePropsRequest request1) {
        return service.sendLoveProps(request1)
                .o(new ResponseUnwrapper<>())
                .w(m.q.a.c())
                .q(m.k.b.a.a());
    }
}
