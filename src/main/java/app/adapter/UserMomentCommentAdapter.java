/*
 * Binds moment comments to rows showing author, time, like count and text, and passes avatar, like
 * and more-button taps to a CommentActionListener that the caller supplies. Long text is collapsed
 * through a per-comment state kept in expandStates, keyed by comment id so that it outlives view
 * recycling. bindContent measures a comment on its first bind and records whether it needs the
 * toggle, and toggleExpand then swaps between the collapsed and expanded states. The like
 * animation plays only when a tap goes from unliked to liked, and the listener is left to change
 * the data.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.beldatro.holyhot.R;
import com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager;
import com.britenix.ekou.common.response.SimpleUser;
import com.britenix.ekou.common.response.UserMomentCommentBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMomentCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final List<UserMomentCommentBean> comments;
	public final Context context;
	/**
	 * Maps a comment id to its expand state: -1 not yet measured, 1 short, 2 collapsed, 3
	 * expanded. An absent id counts as not measured. Clearing this map makes every comment measure
	 * again on its next bind.
	 */
	public final Map<String, Integer> expandStates;
	public final CommentActionListener listener;


	public UserMomentCommentAdapter(Context context, List<UserMomentCommentBean> comments, CommentActionListener listener) {
		this.comments = comments;
		this.context = context;
		this.listener = listener;
		this.expandStates = new HashMap<>();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_moment_comment, parent, false);
		return new CommentViewHolder(viewItem);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Leaves the row as it is when the list is null or the position is out of range.
		if(comments == null || position < 0 || position >= comments.size()){
			return;
		}

		final UserMomentCommentBean comment = comments.get(position);
		final CommentViewHolder commentVH = (CommentViewHolder) holder;
		final SimpleUser fromUserInfo = comment.getUser();
		commentVH.nickname.setText(fromUserInfo.getNickname());
		ImageLoader.loadAvatar(context, fromUserInfo.getAvatar(), commentVH.avatar);
		commentVH.postTime.setText(ArrowRefreshHeader.friendlyTime(context, comment.getCreateTime()));
		commentVH.likeCount.setText(String.valueOf(comment.getLikeCount()));
		commentVH.likedCheck.setChecked(comment.isLiked());
		commentVH.content.setText(comment.getContent());
		// Tapping the text acts as a tap on the toggle, but only while the toggle is visible,
		// which means the comment runs past four lines.
		commentVH.content.setOnClickListener(v->{
			if(commentVH.stateText.getVisibility() == View.VISIBLE){
				commentVH.stateText.performClick();
			}
		});
		// Each click passes the comment and position captured at this bind to a private handler,
		// which forwards them to the listener.
		commentVH.likeGroup.setOnClickListener(view->onLikeClick(comment, commentVH, position, view));
		commentVH.avatar.setOnClickListener(view->onCommentClick(position, comment, view));
		commentVH.moreButton.setOnClickListener(view->onMoreClick(commentVH, position, comment, view));

		// Runs after the plain setText above and replaces the content with its emoji-handled form,
		// along with the line limit and toggle for this comment.
		bindContent(commentVH, comment);
	}
	public final void bindContent(CommentViewHolder holder, UserMomentCommentBean comment){
		final String commentId = comment.getCommentId();
		// These numbers must match the constants in toggleExpand, because both methods read and
		// write the same expandStates entries.
		final int DEFAULT = -1; 
		final int FULL = 2;
		final int SHRINK = 3;
		// content fits in four lines, no toggle shown
		final int EXPANDING = 1;
		Integer state = expandStates.containsKey(commentId)?expandStates.get(commentId):Integer.valueOf(DEFAULT);
		// Happens only if a null value was stored for the id. No state is applied then, and the
		// toggle listener below is not set.
		if(state == null){
			return;
		}
		switch (state){
			case DEFAULT: {
				// The line count is known only after layout, so a one-time pre-draw listener
				// measures the text with no limit. Over four lines, it caps the text at four,
				// shows the full-text label and stores FULL; otherwise it hides the toggle and
				// stores EXPANDING. For example, a six-line comment is cut to four lines with the
				// label shown. Returning true lets this frame draw.
				holder.content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// remove the listener
						holder.content.getViewTreeObserver().removeOnPreDrawListener(this);
						int lineCount = holder.content.getLineCount();
						if(lineCount > 4){
							holder.content.setMaxLines(4);
							holder.stateText.setVisibility(View.VISIBLE);
							holder.stateText.setText(R.string.full_text);
							expandStates.put(commentId, FULL);
						}else{
							holder.stateText.setVisibility(View.GONE);
							expandStates.put(commentId, EXPANDING);
						}
						return true;
					}
				});
				// Clears any limit left on a recycled view so that the measurement sees every line
				// of this comment.
				holder.content.setMaxLines(Integer.MAX_VALUE);
				FaceManager.handlerEmojiText(holder.content, comment.getContent(), false);
				break;
			}
			case EXPANDING: {
				holder.stateText.setVisibility(View.GONE);
				FaceManager.handlerEmojiText(holder.content, comment.getContent(), false);
				break;
			}
			// FULL is the collapsed state, showing four lines and the full-text label; SHRINK
			// below is the expanded state, showing all lines and the partition label.
			case FULL: {
				holder.content.setMaxLines(4);
				holder.stateText.setVisibility(View.VISIBLE);
				holder.stateText.setText(R.string.full_text);
				FaceManager.handlerEmojiText(holder.content, comment.getContent(), false);
				break;
			}
			case SHRINK:{
				holder.content.setMaxLines(Integer.MAX_VALUE);
				holder.stateText.setVisibility(View.VISIBLE);
				holder.stateText.setText(R.string.partition_text);
				FaceManager.handlerEmojiText(holder.content, comment.getContent(), false);
				break;
			}
			default: {
				FaceManager.handlerEmojiText(holder.content, comment.getContent(), false);
				break;
			}
		}
		// Set again on each bind so that the toggle acts on this row's comment id and not on the
		// id from an earlier use of the holder.
		holder.stateText.setOnClickListener(v->toggleExpand(commentId, holder, v));
	}

	private void onCommentClick(int position, UserMomentCommentBean comment, View view){
		listener.onCommentClick(position, comment);
	}

	private void onLikeClick(UserMomentCommentBean comment, CommentViewHolder viewHolder, int position, View view){
		// Reads isLiked before the listener runs, so the animation plays only for a tap that likes
		// the comment, not one that removes a like.
		if(!comment.isLiked()){
			playLikeAnimation(viewHolder.likedCheck);
		}
		listener.onLikeClick(position, comment);
	}

	private void onMoreClick(CommentViewHolder holder, int position, UserMomentCommentBean comment, View view){
		// The more button is passed as the view to anchor a popup to.
		listener.onMoreClick(holder.moreButton, position, comment);
	}


	public final void playLikeAnimation(View view){
		// Shrinks from 1.5x to normal size around the view's centre over 500 ms, slowing toward
		// the end; fillAfter keeps the final 1.0 scale in place.
		ScaleAnimation scaleUp = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleUp.setDuration(500);
		scaleUp.setInterpolator(new DecelerateInterpolator());
		scaleUp.setFillAfter(true);
		scaleUp.setRepeatCount(0);

		// Start the animation
		view.startAnimation(scaleUp);
	}

	private void toggleExpand(String commentId, CommentViewHolder holder, View view){
		final int FULL = 2;
		final int SHRINK = 3;

		// An unmeasured id reads as -1 and a short comment reads as 1; neither matches a branch,
		// so a tap in those states changes nothing.
		Integer state = expandStates.containsKey(commentId)?expandStates.get(commentId):Integer.valueOf(-1);
		if(state == null){
			return;
		}
		// Each tap swaps between collapsed and expanded and updates the line limit, the label and
		// the map together, so the row stays correct without a rebind.
		if(state == FULL){
			holder.content.setMaxLines(Integer.MAX_VALUE);
			holder.stateText.setText(R.string.partition_text);
			expandStates.put(commentId, SHRINK);
		}else if(state == SHRINK){
			holder.content.setMaxLines(4);
			holder.stateText.setText(R.string.full_text);
			expandStates.put(commentId, FULL);
		}
	}

	@Override
	public int getItemCount() {
		return comments.size();
	}


	public static class CommentViewHolder extends RecyclerView.ViewHolder {
		public ImageView avatar;
		public TextView nickname;
		public TextView content;
		public TextView postTime;
		public AppCompatCheckedTextView likedCheck;
		public TextView likeCount;
		public TextView stateText;
		public View likeGroup;
		public ImageView moreButton;


		public CommentViewHolder(View itemView) {
			super(itemView);
			this.avatar = itemView.findViewById(R.id.avatar);
			this.nickname = itemView.findViewById(R.id.nickname);
			this.likedCheck = itemView.findViewById(R.id.liked);
			this.likeCount = itemView.findViewById(R.id.like_count);
			this.likeGroup = itemView.findViewById(R.id.like_group);
			this.content = itemView.findViewById(R.id.content);
			this.postTime = itemView.findViewById(R.id.post_time);
			this.stateText = itemView.findViewById(R.id.txt_state);
			this.moreButton = itemView.findViewById(R.id.more_btn);
		}
	}


	/**
	 * Each callback receives the comment's adapter position and the comment itself; onMoreClick
	 * also gets the view to anchor a popup to.
	 */
	public interface CommentActionListener{
		public void onLikeClick(int position, UserMomentCommentBean comment);
		public void onCommentClick(int position, UserMomentCommentBean comment);
		public void onMoreClick(View popupAnchor, int position, UserMomentCommentBean comment);
	}
}
