/*
 * Binds a list of UserInteractBean records into interact_list_item rows. Each row shows who acted,
 * their relation badge, an icon and tip for the interaction type, a snapshot of the source item
 * and any comment text. onBindViewHolder drives the work: it classifies the type through the
 * helper predicates, parses the bean's JSON source and content strings with one shared Gson, and
 * caches the parsed objects on the holder. Each holder owns one ActionClickListener that is
 * rebound on every bind. Its clicks read those cached objects to pull moment, comment and
 * secondary comment ids, then open the moment detail screen or the sender's profile, so the cache
 * and the listener must be refreshed in the same bind.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.beldatro.holyhot.R;
import com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager;
import com.britenix.ekou.activity.UserMomentDetailActivity;
import com.britenix.ekou.activity.UserProfileActivity;
import com.britenix.ekou.common.response.MomentCommentInteract;
import com.britenix.ekou.common.response.MomentCommentInteractSource;
import com.britenix.ekou.common.response.MomentCommentLikeInteractSource;
import com.britenix.ekou.common.response.MomentLikeInteractSource;
import com.britenix.ekou.common.response.MomentSecondaryCommentInteract;
import com.britenix.ekou.common.response.MomentSecondaryCommentInteractSource;
import com.britenix.ekou.common.response.MomentSecondaryCommentLikeInteractSource;
import com.britenix.ekou.common.response.SimpleUser;
import com.britenix.ekou.common.response.UserInteractBean;
import com.britenix.ekou.constants.InteractType;
import com.britenix.ekou.constants.UserRelationType;

import app.util.ClickRateLimiter;
import app.util.CommonUtils;
import app.util.ImageLoader;

import java.util.List;

public class InteractAdapter extends RecyclerView.Adapter<InteractAdapter.InteractViewHolder> {

    public final Context context;
    /**
     * Held by reference, so getItemCount and onBindViewHolder read the caller's list directly and
     * see changes only after the adapter is notified.
     */
    public final List<UserInteractBean> items;
    public final Gson gson;

    public InteractAdapter(Context context, List<UserInteractBean> items) {
        this.context = context;
        this.items = items;
        // One Gson instance, reused by parseSource and parseContent on every bind instead of being
        // built per row.
        this.gson = new Gson();
    }

    @NonNull
    @Override
    public InteractViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.interact_list_item, parent, false);

        // The holder keeps this adapter so the avatar click can reach its context through
        // getContext.
        return new InteractViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull InteractViewHolder holder, int position) {

        UserInteractBean userInteractBean = items.get(position);
        Resources resources = context.getResources();
        // Unread rows get the F0F0F0 background and read rows are transparent; it is set on every
        // bind because a recycled view keeps whatever colour it had last.
        holder.rootView.setBackgroundColor(resources.getColor(userInteractBean.isHasRead() ? R.color.transparent : R.color.color_F0F0F0));

        SimpleUser fromUser = userInteractBean.getFromUser();
        ImageLoader.loadAvatar(context, fromUser.getAvatar(), holder.avatarView);
        holder.nicknameView.setText(fromUser.getNickname());

        // 关系类型显示
        UserRelationType relationType = userInteractBean.getRelationType();
        String relationText = getRelationText(context, relationType);
        // INVISIBLE rather than GONE keeps the badge's space, so the nickname line does not shift;
        // a null or unlisted relation yields an empty string and hides it.
        holder.relationView.setVisibility(relationText.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.relationView.setText(relationText);
        int relationBg = getRelationBackground(relationType);
        // getRelationBackground returns -1 when there is no drawable, so only a real resource id
        // is applied.
        if (relationBg > 0) {
            holder.relationView.setBackgroundResource(relationBg);
        }

        // 是否显示回复 & 喜欢操作
        InteractType type = userInteractBean.getType();
        // isActionVisible returns false for every type, so both buttons end up GONE on every row
        // even though bind still attaches the click listener to them.
        holder.replyButton.setVisibility(isActionVisible(type) ? View.VISIBLE : View.GONE);
        holder.likeButton.setVisibility(isActionVisible(type) ? View.VISIBLE : View.GONE);

        // 互动类型图标显示
        int typeIcon = getTypeIcon(type);
        // getTypeIcon returns -1 for types without an icon, such as FOLLOW or WAVE_LIKE, and the
        // icon is hidden but keeps its space.
        if (typeIcon < 0) {
            holder.typeIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageResource(typeIcon);
        }

        // 互动内容提示
        holder.descriptionView.setText(getNoticeTip(type));

        // 互动资源快照显示
        holder.parsedSource = null;
        // parsedSource was just cleared so a recycled holder never carries the previous row's
        // source. Types without a snapshot, such as MOMENT_SECONDARY_COMMENT, still parse their
        // source here because the click listener needs its moment id, while both snapshot views
        // are hidden; for FOLLOW, parseSource returns null.
        if (!hasSourceSnapshot(type)) {
            holder.parsedSource = parseSource(type, userInteractBean.getSourceContent());
            holder.snapshotView.setVisibility(View.INVISIBLE);
            holder.snapshotText.setVisibility(View.INVISIBLE);
        } else {
            // When the source was deleted a red notice replaces the snapshot and parsedSource
            // stays null, so getMomentId finds nothing and a click on the row opens no detail
            // screen.
            if(userInteractBean.isSourceContentDeleted()) {
                holder.snapshotView.setVisibility(View.INVISIBLE);
                holder.snapshotText.setVisibility(View.VISIBLE);
                holder.snapshotText.setTextColor(Color.parseColor("#FF1111"));
                holder.snapshotText.setText(R.string.interact_source_content_deleted);
            } else {
                // White is set back here because a recycled view may still carry the red of the
                // deleted branch.
                holder.snapshotText.setTextColor(Color.WHITE);
                Object source = parseSource(type, userInteractBean.getSourceContent());
                String imageUrl = getSourceImageUrl(source);
                holder.parsedSource = source;
                // An image wins over text: only when the source has no image URL does
                // getSourceText supply the fallback, for example a voice label for a
                // recording-only moment.
                if (CommonUtils.isEmpty(imageUrl)) {
                    holder.snapshotView.setVisibility(View.INVISIBLE);
                    String snapshotText = getSourceText(source);
                    holder.snapshotText.setText(snapshotText);
                    holder.snapshotText.setVisibility(View.VISIBLE);
                } else {
                    holder.snapshotView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, imageUrl, holder.snapshotView);
                    holder.snapshotText.setVisibility(View.INVISIBLE);
                }
            }
        }

        // 评论内容显示
        holder.parsedContent = null;
        // Like parsedSource, parsedContent is reset above so getCommentId never reads a stale
        // comment; non-comment rows drop the content view entirely with GONE.
        if (!isCommentType(type)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            // A deleted comment shows a red notice and leaves parsedContent null, so for
            // MOMENT_COMMENT rows getCommentId returns null.
            if (userInteractBean.isContentDeleted()) {
                holder.contentView.setText(R.string.interact_content_deleted);
                holder.contentView.setTextColor(Color.parseColor("#FF1111"));
            } else {
                Object content = parseContent(type, userInteractBean.getContent());
                String contentText = getContentText(type, content);
                holder.parsedContent = content;
                // The dark text colour is restored because a recycled view may still be red from a
                // deleted comment.
                holder.contentView.setTextColor(Color.parseColor("#2A2A2A"));
                // The text goes through FaceManager.handlerEmojiText instead of a plain setText.
                FaceManager.handlerEmojiText(holder.contentView, contentText, false);
            }
        }

        // 互动记录创建日期
        holder.createTimeView.setText(
                ArrowRefreshHeader.friendlyTime(
                        context,
                        userInteractBean.getCreateDate()));

        // 缓存点击事件绑定数据
        holder.clickListener.bind(context, holder, userInteractBean);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 指定的互动类型是否有操作按钮
     *
     * @param type      互动类型
     * @return true 有，false 无
     */
    public final boolean isActionVisible(InteractType type) {
        // Returns false for every type, including null, so no row shows reply or like buttons.
        return false;
    }

    /**
     * 指定的互动类型是否有互动资源快照
     *
     * @param type      互动类型
     * @return true 有，false 无
     */
    public final boolean hasSourceSnapshot(InteractType type) {
        // Only the three moment-level types carry a snapshot; secondary comment types parse a
        // source but show no snapshot.
        if (type == null) {
            return false;
        }
        switch (type) {
            case MOMENT_LIKE:
            case MOMENT_COMMENT:
            case MOMENT_COMMENT_LIKE:
                return true;
            default:
                return false;
        }
    }

    /**
     * 通过用户关系类型，获取关系描述文本
     *
     * @param context       Activity 上下文
     * @param relationType  用户关系类型
     * @return 描述文本
     */
    public final String getRelationText(Context context, UserRelationType relationType) {
        // An empty string is the signal onBindViewHolder uses to hide the relation badge.
        if (relationType == null) {
            return "";
        }
        switch (relationType) {
            case FRIEND:
                return context.getResources().getString(R.string.friend);
            case FANS:
                return context.getResources().getString(R.string.fans);
            case FOLLOWING:
                return context.getResources().getString(R.string.following);
            default:
                return "";
        }
    }

    /**
     * 获取用户关系类型对应的背景资源ID
     *
     * @param relationType  用户关系类型
     * @return 背景资源ID，-1为无效值
     */
    public final int getRelationBackground(UserRelationType relationType) {
        // Callers apply the result only when it is greater than zero, so -1 leaves the badge
        // background untouched.
        if (relationType == null) {
            return -1;
        }
        switch (relationType) {
            case FRIEND:
                return R.drawable.shape_interact_relation_bg_friend;
            case FANS:
                return R.drawable.shape_interact_relation_bg_fans;
            case FOLLOWING:
                return R.drawable.shape_interact_relation_bg_following;
            default:
                return -1;
        }
    }

    /**
     * 通过互动类型，获取对应的图标资源ID
     *
     * @param type      互动类型
     * @return 图标资源ID，-1为无效值
     */
    public final int getTypeIcon(@NonNull InteractType type) {
        // type must be non-null, since switching on a null enum throws NullPointerException; all
        // four like types share one icon and both comment types share another.
        switch (type) {
            case MOMENT_LIKE:
            case PROFILE_LIKE:
            case MOMENT_COMMENT_LIKE:
            case MOMENT_SECONDARY_COMMENT_LIKE:
                return R.mipmap.icon_interact_type_like;
            case MOMENT_COMMENT:
            case MOMENT_SECONDARY_COMMENT:
                return R.mipmap.icon_interact_type_comment;
            default:
                return -1;
        }
    }

    /**
     * 获取互动类型对应的描述文本
     *
     * @param type  互动类型
     * @return 描述文本，不可能返回null
     */
    public final String getNoticeTip(InteractType type) {
        // As in getTypeIcon, a null type throws here; both comment-like types share one tip, and
        // unlisted types give an empty string.
        switch (type) {
            case MOMENT_LIKE:
                return context.getResources().getString(R.string.moment_like_notice_tip);
            case MOMENT_COMMENT:
                return context.getResources().getString(R.string.moment_comment_notice_tip);
            case MOMENT_SECONDARY_COMMENT:
                return context.getResources().getString(R.string.moment_secondary_comment_notice_tip);
            case MOMENT_COMMENT_LIKE:
            case MOMENT_SECONDARY_COMMENT_LIKE:
                return context.getResources().getString(R.string.moment_comment_like_notice_tip);
            case FOLLOW:
                return context.getResources().getString(R.string.follow_notice_tip);
            case WAVE_LIKE:
                return context.getResources().getString(R.string.wave_like_notice_tip);
            case PROFILE_LIKE:
                return context.getResources().getString(R.string.profile_like_notice_tip);
            default:
                return "";
        }
    }

    /**
     * 是否是评论类型的互动
     *
     * @param type      互动类型
     * @return true 是，false 其它
     */
    public final boolean isCommentType(InteractType type) {
        // Only comment types get a visible content line in onBindViewHolder.
        if (type == null) {
            return false;
        }
        switch (type) {
            case MOMENT_COMMENT:
            case MOMENT_SECONDARY_COMMENT:
                return true;
            default:
                return false;
        }
    }

    /**
     * 获取互动内容描述
     *
     * @param type      互动类型
     * @param content   互动内容
     * @return 互动内容描述，可能返回空串
     */
    public final String getContentText(InteractType type, Object content) {
        // A null content falls back to the tip text for the type, but comment types return an
        // empty string because their text can only come from the parsed comment. onBindViewHolder
        // calls this only for comment types, so a null parse there shows an empty line.
        if (content == null) {
            switch (type) {
                case WAVE_LIKE:
                    return context.getResources().getString(R.string.wave_like_notice_tip);
                case PROFILE_LIKE:
                    return context.getResources().getString(R.string.profile_like_notice_tip);
                case MOMENT_LIKE:
                    return context.getResources().getString(R.string.moment_like_notice_tip);
                case MOMENT_COMMENT_LIKE:
                case MOMENT_SECONDARY_COMMENT_LIKE:
                    return context.getResources().getString(R.string.moment_comment_like_notice_tip);
                case FOLLOW:
                    return context.getResources().getString(R.string.follow_notice_tip);
                case SAY_HI:
                    return context.getResources().getString(R.string.say_hi_description);

                // 评论类型
                case MOMENT_COMMENT:
                case MOMENT_SECONDARY_COMMENT:
                default:
                    return "";
            }
        } else {
            // A non-null content yields text only for the two comment classes; any other object
            // gives an empty string, and type is not consulted.
            if (content instanceof MomentCommentInteract) {
                return ((MomentCommentInteract) content).getContent();
            }
            if (content instanceof MomentSecondaryCommentInteract) {
                return ((MomentSecondaryCommentInteract) content).getContent();
            }
        }
        return "";
    }

    /**
     * 对指定的互动评论内容字符串数据，按当前互动类型进行解析成对应的内容对象
     *
     * @param type      当前互动类型
     * @param content   互动评论内容字符串
     * @return 内容对象，可能返回null
     */
    public final Object parseContent(InteractType type, String content) {
        // Only the two comment types have parseable content; MOMENT_LIKE and WAVE_LIKE fall
        // through to the null default with every other type.
        if (type == null) {
            return null;
        }
        switch (type) {
            case MOMENT_COMMENT:
                return gson.fromJson(content, MomentCommentInteract.class);
            case MOMENT_SECONDARY_COMMENT:
                return gson.fromJson(content, MomentSecondaryCommentInteract.class);
            case MOMENT_LIKE:
            case WAVE_LIKE:

            default:
                return null;
        }
    }

    /**
     * 获取互动资源快照对应的文本内容
     *
     * @param source    互动资源数据
     * @return 资源文本内容，可能返回空串
     */
    public final String getSourceText(Object source) {
        // Preference order is the item's text, then the voice label when a sound duration exists,
        // then an empty string. For example, a MomentLikeInteractSource with empty content and a
        // sound duration of 12 returns the voice string.
        if (source == null) {
            return "";
        }
        if (source instanceof MomentLikeInteractSource) {
            MomentLikeInteractSource sourceInfo = (MomentLikeInteractSource) source;
            String momentContent = sourceInfo.getContent();
            if (!CommonUtils.isEmpty(momentContent)) {
                return momentContent;
            }
            if (sourceInfo.getSoundDuration() > 0) {
                return context.getString(R.string.voice);
            }
            return "";
        }
        // Comment-like sources return their content as is, with no voice fallback.
        if (source instanceof MomentCommentLikeInteractSource) {
            MomentCommentLikeInteractSource sourceInfo = (MomentCommentLikeInteractSource) source;
            return sourceInfo.getContent();
        }
        if (source instanceof MomentCommentInteractSource) {
            MomentCommentInteractSource sourceInfo = (MomentCommentInteractSource) source;
            String commentContent = sourceInfo.getContent();
            if (!CommonUtils.isEmpty(commentContent)) {
                return commentContent;
            }
            if (sourceInfo.getSoundDuration() > 0) {
                return context.getString(R.string.voice);
            }
            return "";
        }
        // Wave sources have no text of their own and always show the fixed interact_wave string;
        // secondary comment sources match no branch and give an empty string.
        if(source instanceof WaveLikeInteractSource) {
            return context.getString(R.string.interact_wave);
        }
        return "";
    }

    /**
     * 获取互动资源快照对应的图片地址
     *
     * @param source    互动资源数据
     * @return 图片地址，可能返回空串
     */
    public final String getSourceImageUrl(Object source) {
        // Only the three snapshot source classes can carry an image; every other source gives an
        // empty string, which makes onBindViewHolder fall back to text.
        if (source == null) {
            return "";
        }
        if (source instanceof MomentLikeInteractSource) {
            return ((MomentLikeInteractSource) source).getImageUrl();
        }
        if (source instanceof MomentCommentLikeInteractSource) {
            return ((MomentCommentLikeInteractSource) source).getImageUrl();
        }
        if (source instanceof MomentCommentInteractSource) {
            return ((MomentCommentInteractSource) source).getImageUrl();
        }
        return "";
    }

    /**
     * 对指定的互动资源数据字符串，按当前互动类型进行解析成对应的资源对象
     *
     * @param type      当前互动类型
     * @param source    互动资源对象字符串
     * @return 资源对象，可能返回null
     */
    public final Object parseSource(InteractType type, String source) {
        // Each type maps to its own source class, and ActionClickListener later casts parsedSource
        // back to exactly that class by the same type. Types not listed, such as FOLLOW or
        // PROFILE_LIKE, yield null.
        if (type == null) {
            return null;
        }
        switch (type) {
            case MOMENT_LIKE:
                return gson.fromJson(source, MomentLikeInteractSource.class);
            case MOMENT_COMMENT:
                return gson.fromJson(source, MomentCommentInteractSource.class);
            case MOMENT_COMMENT_LIKE:
                return gson.fromJson(source, MomentCommentLikeInteractSource.class);
            case WAVE_LIKE:
                return gson.fromJson(source, WaveLikeInteractSource.class);
            case MOMENT_SECONDARY_COMMENT:
                return gson.fromJson(source, MomentSecondaryCommentInteractSource.class);
            case MOMENT_SECONDARY_COMMENT_LIKE:
                return gson.fromJson(source, MomentSecondaryCommentLikeInteractSource.class);
            default:
                return null;
        }
    }

    /**
     * One instance per holder, rebound on every bind; it holds the bean and holder of the row
     * currently shown, and its id getters depend on the objects onBindViewHolder cached on that
     * holder.
     */
    public static class ActionClickListener implements View.OnClickListener {

        public InteractViewHolder holder;
        public UserInteractBean bean = null;
        public Context context;

        /**
         * The same listener serves the row, avatar, like and reply views, so onClick tells them
         * apart by view identity; re-setting it on each bind is harmless because it is the same
         * object.
         */
        public void bind(Context context, InteractViewHolder holder, @NonNull UserInteractBean userInteractBean) {
            this.holder = holder;
            this.bean = userInteractBean;
            this.context = context;
            holder.rootView.setOnClickListener(this);
            this.holder.avatarView.setOnClickListener(this);
            this.holder.likeButton.setOnClickListener(this);
            this.holder.replyButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Repeated clicks on the same view id are dropped by ClickRateLimiter before any
            // screen opens.
            if(ClickRateLimiter.isRepeatClick(view.getId())) {
                return;
            }
            // Action codes sent to the detail screen: 1 for like, 2 for reply and 0 for a plain
            // row tap.
            if (view == holder.likeButton) {
                openDetail(1);
            } else if (view == holder.replyButton) {
                openDetail(2);
            } else if (view == holder.avatarView) {
                // The context is taken from the holder's adapter, which is the same context the
                // adapter was built with.
                Intent intent = new Intent(getContext(holder.adapter), UserProfileActivity.class);
                intent.putExtra("extra.user_id", bean.getFromUser().getUserId());
                getContext(holder.adapter).startActivity(intent);
            } else if (view == holder.rootView) {
                openDetail(0);
            }
        }

        /**
         * Casts parsedSource to the class parseSource produced for the same type; returns null
         * when the source was not parsed (deleted snapshot) or the type is not tied to a moment.
         */
        public final String getMomentId() {
            InteractType type = bean.getType();
            if (type == null) {
                return null;
            }
            switch (type) {
                case MOMENT_LIKE: {
                    MomentLikeInteractSource source = (MomentLikeInteractSource) holder.parsedSource;
                    return source != null ? source.getMomentId() : null;
                }
                case MOMENT_COMMENT: {
                    MomentCommentInteractSource source = (MomentCommentInteractSource) holder.parsedSource;
                    return source != null ? source.getMomentId() : null;
                }
                case MOMENT_COMMENT_LIKE: {
                    MomentCommentLikeInteractSource source = (MomentCommentLikeInteractSource) holder.parsedSource;
                    return source != null ? source.getMomentId() : null;
                }
                case MOMENT_SECONDARY_COMMENT: {
                    MomentSecondaryCommentInteractSource source = (MomentSecondaryCommentInteractSource) holder.parsedSource;
                    return source != null ? source.getMomentId() : null;
                }
                case MOMENT_SECONDARY_COMMENT_LIKE: {
                    MomentSecondaryCommentLikeInteractSource source = (MomentSecondaryCommentLikeInteractSource) holder.parsedSource;
                    return source != null ? source.getMomentId() : null;
                }
                default:
                    return null;
            }
        }

        /**
         * Like types read the comment id from the source snapshot, while comment types read it
         * from the parsed content, since there the comment itself is the content; a deleted
         * comment therefore gives null for MOMENT_COMMENT.
         */
        public final String getCommentId() {
            InteractType type = bean.getType();
            if (type == null) {
                return null;
            }
            switch (type) {
                case MOMENT_COMMENT_LIKE: {
                    MomentCommentLikeInteractSource source = (MomentCommentLikeInteractSource) holder.parsedSource;
                    return source != null ? source.getCommentId() : null;
                }
                case MOMENT_COMMENT: {
                    MomentCommentInteract source = (MomentCommentInteract) holder.parsedContent;
                    return source != null ? source.getCommentId() : null;
                }
                case MOMENT_SECONDARY_COMMENT: {
                    MomentSecondaryCommentInteract source = (MomentSecondaryCommentInteract) holder.parsedContent;
                    return source != null ? source.getCommentId() : null;
                }
                case MOMENT_SECONDARY_COMMENT_LIKE: {
                    MomentSecondaryCommentLikeInteractSource source = (MomentSecondaryCommentLikeInteractSource) holder.parsedSource;
                    return source != null ? source.getCommentId() : null;
                }
                default:
                    return null;
            }
        }

        /**
         * Only the two secondary comment types carry a secondary comment id; MOMENT_COMMENT_LIKE
         * and all others return null.
         */
        public String getSecondaryCommentId() {
            InteractType type = bean.getType();
            if (type == null) {
                return null;
            }
            switch (type) {
                case MOMENT_SECONDARY_COMMENT: {
                    MomentSecondaryCommentInteractSource source = (MomentSecondaryCommentInteractSource) holder.parsedSource;
                    return source != null ? source.getSecondaryCommentId() : null;
                }
                case MOMENT_SECONDARY_COMMENT_LIKE: {
                    MomentSecondaryCommentLikeInteractSource source = (MomentSecondaryCommentLikeInteractSource) holder.parsedSource;
                    return source != null ? source.getSecondaryCommentId() : null;
                }
                case MOMENT_COMMENT_LIKE:
                default:
                    return null;
            }
        }

        /**
         * All three ids are gathered first, and the screen opens only when a moment id exists. For
         * example, a tap on a MOMENT_COMMENT_LIKE row sends action 0, the moment id and comment id
         * from its source, and a null secondary comment id; a FOLLOW row opens nothing.
         */
        public final void openDetail(int action) {
            String momentId = getMomentId();
            String commentId = getCommentId();
            String secondaryCommentId = getSecondaryCommentId();
            if (momentId == null) {
                return;
            }
            Intent intent = new Intent(context, UserMomentDetailActivity.class);
            intent.putExtra("extra.user.moment.action", action);

            intent.putExtra("extra.user.moment.id", momentId);
            intent.putExtra("extra.user.moment.comment.id", commentId);
            intent.putExtra("extra.user.moment.secondary.comment.id", secondaryCommentId);
            context.startActivity(intent);
        }
    }

    /**
     * Static accessor used by ActionClickListener.onClick to reach the context through a holder's
     * adapter.
     */
    public static Context getContext(InteractAdapter adapter) {
        return adapter.context;
    }

    /**
     * Caches the row's child views once per inflation. parsedContent and parsedSource are written
     * by onBindViewHolder and read by clickListener, so they always describe the row last bound.
     */
    public static class InteractViewHolder extends RecyclerView.ViewHolder {

        public InteractAdapter adapter;
        public View rootView;
        public ImageView avatarView;
        public TextView nicknameView;
        public TextView relationView;
        public TextView replyButton;
        public TextView descriptionView;
        public TextView contentView;
        public TextView likeButton;
        public ImageView typeIcon;
        public ImageView snapshotView;
        public TextView snapshotText;
        public TextView createTimeView;

        public ActionClickListener clickListener;
        public Object parsedContent;

        public Object parsedSource;

        public InteractViewHolder(InteractAdapter adapter, @NonNull View itemView) {
            super(itemView);
            this.adapter = adapter;
            this.rootView = itemView;
            avatarView = itemView.findViewById(R.id.avatar);
            nicknameView = itemView.findViewById(R.id.nickname);
            relationView = itemView.findViewById(R.id.relationship);
            replyButton = itemView.findViewById(R.id.btn_reply);
            descriptionView = itemView.findViewById(R.id.description);
            contentView = itemView.findViewById(R.id.content);
            likeButton = itemView.findViewById(R.id.btn_like);
            typeIcon = itemView.findViewById(R.id.icon_type);
            snapshotView = itemView.findViewById(R.id.snapshot);
            snapshotText = itemView.findViewById(R.id.text_snapshot);
            createTimeView = itemView.findViewById(R.id.create_time);

            // Created once per holder and reused across every rebind of that holder.
            clickListener = new ActionClickListener();
        }
    }
}
