/*
 * Shows a user's notices in one RecyclerView with two kinds of row, chosen by the notice's type
 * number: interaction notices showing a person's avatar, age, height and a bubble tip, and system
 * notices with a title, a body and an icon. getItemViewType returns the raw type,
 * onCreateViewHolder asks TitleNoticeViewHolder.isTitleContentType which layout to use, and
 * onBindViewHolder branches on the holder class. Bodies for accusation results are parsed from
 * JSON in the notice content with Jackson, then built from string resources and text spans. Taps
 * on interaction rows reach the NoticeItemListener set through setItemListener after rate
 * limiting; this adapter sets no click handler on system rows.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.BirthdayUtil;
import app.util.ClickRateLimiter;
import app.util.CommonUtils;
import app.util.ImageLoader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.UserAccusationHandleResult;
import com.britenix.ekou.common.response.UserNoticeBean;
import com.britenix.ekou.constants.UserNoticeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final Context context;
	public List<UserNoticeBean> notices = null;
	/**
	 * Can remain null if setItemListener is never called. It is passed to each row's click
	 * listener at bind time, so a later call affects only rows bound after it.
	 */
	public NoticeItemListener itemListener;

	public UserNoticeAdapter(Context context, List<UserNoticeBean> notices) {
		this.context = context;
		this.notices = notices;
	}

	public void setItemListener(NoticeItemListener itemListener){
		this.itemListener = itemListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View viewItem;
		// Any type outside the title-content set, including a number no enum constant matches,
		// gets the interaction layout.
		if(TitleNoticeViewHolder.isTitleContentType(viewType)){
			viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_notice_list_item_title_content, parent, false);
			return new TitleNoticeViewHolder(viewItem);
		}else{
			viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_notice_list_item, parent, false);
			return new NoticeViewHolder(viewItem);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final UserNoticeBean item = notices.get(position);
		if(holder instanceof NoticeViewHolder){
			final NoticeViewHolder holderItem = (NoticeViewHolder) holder;
			// INVISIBLE rather than GONE keeps the dot's space, so the row does not shift between
			// read and unread.
			holderItem.unreadIndicator.setVisibility(item.isHasRead()?View.INVISIBLE:View.VISIBLE);
			// Points the holder's existing click listener at the new position and the current
			// itemListener, so no new listener object is made per bind.
			holderItem.clickListener.bind(context, holderItem, position, itemListener);
			// A height of zero or below clears the text. For example, 0 shows nothing, while 175
			// is formatted into user_height_value.
			if(item.getHeight().intValue()>0) {
				String heightText = String.format(context.getResources().getString(R.string.user_height_value), item.getHeight());
				holderItem.heightView.setText(heightText);
			}else{
				holderItem.heightView.setText("");
			}
			// The divider's visibility follows the age alone: a non-positive age hides both the
			// age text and the divider.
			int age = BirthdayUtil.getAge(item.getBirthday());
			if (age > 0) {
				String ageText = String.format(context.getResources().getString(R.string.user_age_value), age);
				holderItem.ageView.setText(ageText);
				holderItem.dividerView.setVisibility(View.VISIBLE);
			} else {
				holderItem.ageView.setText("");
				holderItem.dividerView.setVisibility(View.INVISIBLE);
			}
			// createTime is a string in yyyy-MM-dd HH:mm:ss form. When parseDate returns null, the
			// time view's text is not touched.
			Long postTime = CommonUtils.parseDate(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
			if (postTime != null) {
				holderItem.createTimeView.setText(ArrowRefreshHeader.friendlyTime(context, postTime));
			}
			holderItem.nicknameView.setText(item.getNickname());
			ImageLoader.loadAvatar(context, item.getAvatar(), holderItem.avatarView);
			// Only types 2 and 3 set the bubble tip; for any other type the bubble keeps whatever
			// text it had.
			switch (item.getType()) {
				case 2:
					holderItem.bubbleText.setText(R.string.wave_like_notice_tip);
					break;
				case 3:
					holderItem.bubbleText.setText(R.string.follow_notice_tip);
					break;
			}
		}else if(holder instanceof TitleNoticeViewHolder){
			TitleNoticeViewHolder textNoticeViewHolder = (TitleNoticeViewHolder) holder;
			final Long createTime = CommonUtils.parseDate(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
			if (createTime != null) {
				textNoticeViewHolder.createTimeView.setText(ArrowRefreshHeader.friendlyTime(context, createTime));
			}
			textNoticeViewHolder.unreadIndicator.setVisibility(item.isHasRead()? View.INVISIBLE:View.VISIBLE);
			// The title, body and icon all come from UserNoticeType.fromValue applied to the same
			// type number.
			textNoticeViewHolder.titleView.setText(textNoticeViewHolder.getTitle(item));
			textNoticeViewHolder.bindContent(item);
			textNoticeViewHolder.bindIconVisibility(item);
		}
	}


	@Override
	public int getItemCount() {
		return notices.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The raw notice type also serves as the view type, so each distinct number has its own
		// pool of recycled holders even though there are only two layouts.
		final UserNoticeBean item = notices.get(position);
		return item.getType();
	}

	public static class TitleNoticeViewHolder extends RecyclerView.ViewHolder{
		public TextView createTimeView;
		public View unreadIndicator;
		public TextView titleView;
		public ImageView iconView;
		public TextView contentView;
		public TitleNoticeViewHolder(View itemView) {
			super(itemView);
			createTimeView = itemView.findViewById(R.id.create_time);
			unreadIndicator = itemView.findViewById(R.id.unread_indicator);
			titleView = itemView.findViewById(R.id.title);
			iconView = itemView.findViewById(R.id.icon);
			contentView = itemView.findViewById(R.id.content);
		}

		/**
		 * A type number with no matching constant leaves the body text as it was.
		 */
		public void bindContent(UserNoticeBean notice){
			final UserNoticeType type = UserNoticeType.fromValue(notice.getType());
			if(type == null){
				return;
			}
			switch (type){
				case ILLEGAL_NICKNAME: {
					contentView.setText(R.string.illegal_nickname_clear_notice_content);
				}
				break;
				case ILLEGAL_SIGNATURE: {
					contentView.setText(R.string.illegal_signature_clear_notice_content);
				}
				break;
				case ILLEGAL_VOICE_INTRO: {
					contentView.setText(R.string.illegal_voice_intro_clear_notice_content);
				}
				break;
				case ILLEGAL_AVATAR: {
					contentView.setText(R.string.illegal_voice_intro_clear_avatar_content);
				}
				break;
				case USER_GALLERY_BLOCK: {
					contentView.setText(R.string.illegal_gallery_clear_notice_content);
				}
				break;
				case USER_ACCUSATION_RESPONSE: {
					final ObjectMapper objectMapper = new ObjectMapper();
					// Ignores fields in the content JSON that UserAccusationHandleResult does not
					// declare, instead of failing the parse.
					objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					// Cleared first because the body below is built from successive append calls;
					// without this, a reused row would keep the previous notice's text.
					contentView.setText("");
					// accusation response
					UserAccusationHandleResult handleResult = null;
					try {
						// If parsing fails, handleResult stays null and the body stays empty.
						handleResult = objectMapper.readValue(notice.getContent(), UserAccusationHandleResult.class);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(handleResult == null){
						return;
					}

					final Resources resources = itemView.getResources();
					String toUserName = handleResult.getToUser();
					if(toUserName == null){
						toUserName = "";
					}
					{
						// The body reads as the target user's name, or nothing when it is null,
						// followed by accusation_result_suffix with one space on each side,
						// coloured #EE3F3F over its whole length.
						final SpannableString spannableString = new SpannableString(toUserName);
						contentView.append(spannableString);
					}
					{
						final String responseSuffix = resources.getString(R.string.accusation_result_suffix);
						final SpannableString coloredString
								= new SpannableString(String.format(Locale.getDefault(), " %s ", responseSuffix));
						ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#EE3F3F"));
						coloredString.setSpan(colorSpan, 0,
								coloredString.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						contentView.append(coloredString);
					}
				}
				break;
				case USER_ACCUSATION_RESULT: {
					contentView.setText("");
					final ObjectMapper objectMapper = new ObjectMapper();
					objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					UserAccusationHandleResult handleResult = null;
					try {
						handleResult = objectMapper.readValue(notice.getContent(), UserAccusationHandleResult.class);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(handleResult == null){
						contentView.setText("");
						return;
					}
					final Resources resources = itemView.getResources();
					final String[] illegalTypes = resources.getStringArray(R.array.accusation_type);
					// The reason is an index into the accusation_type array, and any out-of-range
					// value falls back to entry 0. For example, reason 7 with five entries shows
					// entry 0.
					int misuseType = handleResult.getReason();
					// Validate range
					if (misuseType < 0 || misuseType >= illegalTypes.length) {
						misuseType = 0; // default to first item
					}
					final String selectedMisuseType = illegalTypes[misuseType];
					{
						// The body is appended in order: prefix, reason in colour, middle prefix,
						// then an optional action list and an optional time range.
						final String prefix1 =  resources.getString(R.string.accusation_response_prefix);
						final SpannableString spannableString1 = new SpannableString(prefix1);
						contentView.append(spannableString1);
					}

					{
						final SpannableString coloredString = new SpannableString(String.format(Locale.getDefault(), " %s ", selectedMisuseType));
						ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#EE3F3F"));
						coloredString.setSpan(colorSpan, 0,
								coloredString.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						contentView.append(coloredString);
					}

					{
						final SpannableString spannableString2 = new SpannableString(resources.getString(R.string.accusation_response_middle_prefix));
						contentView.append(spannableString2);
					}
					{
						List<Integer> actions = null;
						try {
							// getAction is itself a JSON string holding a list of integers. If
							// parsing fails or the list is empty, the body ends after the middle
							// prefix.
							actions = objectMapper.readValue(handleResult.getAction(), new TypeReference<List<Integer>>() {});
						} catch (IOException ignore) {}
						if(actions == null || actions.size() <= 0){
							return;
						}
						final String[] userBlockActions = resources.getStringArray(R.array.user_block_action);
						List<String> actionTexts = new ArrayList<>();
						// Null entries and indexes outside user_block_action are skipped. For
						// example, [0, 9, 2] with four entries keeps entries 0 and 2.
						for(Integer action: actions){
							if(action == null){
								continue;
							}
							if(action<0 || action > userBlockActions.length-1){
								continue;
							}
							actionTexts.add(userBlockActions[action]);
						}
						{
							// This label is appended whenever the action list is non-empty, even
							// if every entry was skipped and the list of names that follows is
							// empty.
							String tip =  resources.getString(R.string.accusation_response_middle_prefix_2);
							SpannableString spannableString3 = new SpannableString(tip);
							contentView.append(spannableString3);
						}
						{
							// The action names are joined with commas and shown at 1.1 times the
							// surrounding text size.
							String actionTextsAppend = CommonUtils.join(",", actionTexts);
							SpannableString spannableString3 = new SpannableString(actionTextsAppend);
							spannableString3.setSpan(new RelativeSizeSpan(1.1f), 0, spannableString3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							contentView.append(spannableString3);
						}

						final String startTime = CommonUtils.formatDateTime(handleResult.getStartTime());
						final String endTime = CommonUtils.formatDateTime(handleResult.getEndTime());
						// The time range is added only when both times format to non-empty
						// strings; otherwise the body ends after the actions.
						if (CommonUtils.isEmpty(startTime) || CommonUtils.isEmpty(endTime)) {
							return;
						}
						String prefix2 = resources.getString(R.string.accusation_response_middle_prefix_3);
						// Produces prefix_3 text directly followed by "start - end".
						SpannableString spannableString4 = new SpannableString(String.format("%s%s - %s", prefix2, startTime, endTime));
						contentView.append(spannableString4);
					}
				}
				break;
				case USER_ACCUSATION_WARNING: {
					contentView.setText(R.string.accusation_notice_warning);
				}
				break;
				case USER_MOMENT_BLOCK: {
					contentView.setText(R.string.illegal_moment_notice_content);
				}
				break;
				case USER_MOMENT_ACCUSATION_DELETE: {
					contentView.setText(R.string.moment_accusation_delete_notice_content);
				}
				break;
				// Both comment-deletion types show the same body text.
				case USER_MOMENT_SECONDARY_COMMENT_ACCUSATION_DELETE:
				case USER_MOMENT_COMMENT_ACCUSATION_DELETE: {
					contentView.setText(R.string.moment_accusation_comment_delete_notice_content);
				}
				break;
			}
		}

		/**
		 * Every type with its own case shows the icon except USER_ACCUSATION_RESPONSE; that type,
		 * and any constant that reaches the default branch, hides it.
		 */
		public void bindIconVisibility(UserNoticeBean notice){
			final UserNoticeType type = UserNoticeType.fromValue(notice.getType());
			switch (type) {
				case ILLEGAL_NICKNAME: {
					iconView.setVisibility(View.VISIBLE);
				}
				break;
				case ILLEGAL_SIGNATURE: {
					iconView.setVisibility(View.VISIBLE);
					break;
				}
				case ILLEGAL_VOICE_INTRO: {
					iconView.setVisibility(View.VISIBLE);
				}
				break;
				case ILLEGAL_AVATAR: {
					iconView.setVisibility(View.VISIBLE);
					break;
				}
				case USER_GALLERY_BLOCK: {
					iconView.setVisibility(View.VISIBLE);
				}
				break;
				case USER_ACCUSATION_RESULT: {
					iconView.setVisibility(View.VISIBLE);
				}
				break;
				case USER_ACCUSATION_RESPONSE: {
					iconView.setVisibility(View.GONE);
				}
				break;
				case USER_ACCUSATION_WARNING: {
					iconView.setVisibility(View.VISIBLE);
				}
				break;
				case USER_MOMENT_BLOCK: {
					iconView.setVisibility(View.VISIBLE);
				}
				break;
				case USER_MOMENT_ACCUSATION_DELETE: {
					iconView.setVisibility(View.VISIBLE);
				}
				break;
				case USER_MOMENT_SECONDARY_COMMENT_ACCUSATION_DELETE:
				case USER_MOMENT_COMMENT_ACCUSATION_DELETE: {
					iconView.setVisibility(View.VISIBLE);
					break;
				}
				default: {
					iconView.setVisibility(View.GONE);
					break;
				}
			}
		}

		/**
		 * USER_ACCUSATION_WARNING uses the same title as USER_ACCUSATION_RESULT, and types without
		 * a case get an empty title.
		 */
		public String getTitle(UserNoticeBean notice){
			final UserNoticeType type = UserNoticeType.fromValue(notice.getType());
			switch (type) {
				case ILLEGAL_NICKNAME: {
					return itemView.getResources().getString(R.string.illegal_nickname_clear_notice_title);
				}
				case ILLEGAL_SIGNATURE: {
					return itemView.getResources().getString(R.string.illegal_signature_clear_notice_title);
				}
				case ILLEGAL_VOICE_INTRO: {
					return itemView.getResources().getString(R.string.illegal_voice_intro_clear_notice_title);
				}
				case ILLEGAL_AVATAR: {
					return itemView.getResources().getString(R.string.illegal_voice_intro_clear_avatar_title);
				}
				case USER_GALLERY_BLOCK: {
					return itemView.getResources().getString(R.string.illegal_gallery_clear_notice_title);
				}
				case USER_ACCUSATION_RESPONSE: {
					return itemView.getResources().getString(R.string.accusation_response_notice_title);
				}
				case USER_ACCUSATION_RESULT: {
					return itemView.getResources().getString(R.string.accusation_result_notice_title);
				}
				case USER_ACCUSATION_WARNING: {
					return itemView.getResources().getString(R.string.accusation_result_notice_title);
				}
				case USER_MOMENT_BLOCK: {
					return itemView.getResources().getString(R.string.illegal_moment_notice_title);
				}
				case USER_MOMENT_ACCUSATION_DELETE: {
					return itemView.getResources().getString(R.string.moment_accusation_delete_notice_title);
				}
				case USER_MOMENT_SECONDARY_COMMENT_ACCUSATION_DELETE:
				case USER_MOMENT_COMMENT_ACCUSATION_DELETE: {
					return itemView.getResources().getString(R.string.moment_comment_accusation_delete_notice_title);
				}
				default: {
					return "";
				}
			}
		}

		/**
		 * This set must hold the same types that bindContent, getTitle and bindIconVisibility
		 * handle. A type added only to those switches would be inflated with the interaction
		 * layout and never reach them.
		 */
		public static boolean isTitleContentType(int type){
			return type == UserNoticeType.ILLEGAL_NICKNAME.getValue()
					|| type == UserNoticeType.ILLEGAL_SIGNATURE.getValue()
					|| type == UserNoticeType.ILLEGAL_VOICE_INTRO.getValue()
					|| type == UserNoticeType.ILLEGAL_AVATAR.getValue()
					|| type == UserNoticeType.USER_ACCUSATION_RESPONSE.getValue()
					|| type == UserNoticeType.USER_ACCUSATION_RESULT.getValue()
					|| type == UserNoticeType.USER_GALLERY_BLOCK.getValue()
					|| type == UserNoticeType.USER_ACCUSATION_WARNING.getValue()
					|| type == UserNoticeType.USER_MOMENT_BLOCK.getValue()
					|| type == UserNoticeType.USER_MOMENT_ACCUSATION_DELETE.getValue()
					|| type == UserNoticeType.USER_MOMENT_COMMENT_ACCUSATION_DELETE.getValue()
					|| type == UserNoticeType.USER_MOMENT_SECONDARY_COMMENT_ACCUSATION_DELETE.getValue()
					;
		}
	}

	public static class NoticeViewHolder extends RecyclerView.ViewHolder {
		public View rootView;
		public TextView nicknameView;
		public ImageView avatarView;
		public TextView ageView;
		public TextView heightView;
		public View dividerView;
		public TextView createTimeView;
		public View unreadIndicator;
		public TextView bubbleText;
		/**
		 * Created once per holder and rebound on every bind, so it always carries the position
		 * from the latest bind.
		 */
		public NoticeItemClickListener clickListener;
		public NoticeViewHolder(View itemView) {
			super(itemView);
			this.rootView = itemView;
			nicknameView = itemView.findViewById(R.id.nickname);
			avatarView = itemView.findViewById(R.id.avatar);
			ageView = itemView.findViewById(R.id.age);
			heightView = itemView.findViewById(R.id.height);
			dividerView = itemView.findViewById(R.id.divider);
			createTimeView = itemView.findViewById(R.id.create_time);
			unreadIndicator = itemView.findViewById(R.id.unread_indicator);
			bubbleText = itemView.findViewById(R.id.bubble_text);
			this.clickListener = new NoticeItemClickListener();
		}

		public static class NoticeItemClickListener implements View.OnClickListener{
			public int position;
			public NoticeItemListener listener;

			public void bind(Context context, NoticeViewHolder viewHolder, int position, NoticeItemListener listener){
				this.position = position;
				this.listener = listener;
				viewHolder.rootView.setOnClickListener(this);
			}

			@Override
			public void onClick(View view) {
				// ClickRateLimiter drops repeat taps keyed by the view's id. Row roots inflated
				// from the same layout share that id, so quick taps on different rows are limited
				// together.
				if (ClickRateLimiter.isRepeatClick(view.getId())) {
					return;
				}
				this.listener.onItemClick(this.position);
			}
		}
	}

	/**
	 * Receives the adapter position stored at the tapped interaction row's last bind.
	 */
	public interface  NoticeItemListener{
		public void onItemClick(int position);
	}
}
