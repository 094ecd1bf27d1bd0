/*
 * Shows ranking rewards as four tiers of up to five icons each. The constructor inflates the
 * layout and caches each tier's five ImageViews. It then blanks every tier and binds each
 * AwardItemList to the tier its level names. bindAwardRow fills a tier from its last slot
 * backwards and hides the slots left over.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.AwardItemList;

import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜奖励显示
 */
public class RankAwardPopup extends BasePopup {
    public final Context context;
    /**
     * Must be non-null, since the constructor iterates it right away; an empty list leaves all
     * four tiers blank.
     */
    public List<AwardItemList> awards;
    // 第一层级
    public final ImageView[] award1Views = new ImageView[5];
    // 第二层级
    public final ImageView[] award2Views = new ImageView[5];
    // 第三层级
    public final ImageView[] award3Views = new ImageView[5];
    // 第四层级
    public final ImageView[] award4Views = new ImageView[5];

    public RankAwardPopup(Context context, List<AwardItemList> awards) {
        super(context);
        this.context = context;
        this.awards = awards;
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.rank_award_popup, null);
        setContentView(contentView);

        // 第一层级
        award1Views[0] = contentView.findViewById(R.id.award1_item1);
        award1Views[1] = contentView.findViewById(R.id.award1_item2);
        award1Views[2] = contentView.findViewById(R.id.award1_item3);
        award1Views[3] = contentView.findViewById(R.id.award1_item4);
        award1Views[4] = contentView.findViewById(R.id.award1_item5);
        // 第二层级
        award2Views[0] = contentView.findViewById(R.id.award2_item1);
        award2Views[1] = contentView.findViewById(R.id.award2_item2);
        award2Views[2] = contentView.findViewById(R.id.award2_item3);
        award2Views[3] = contentView.findViewById(R.id.award2_item4);
        award2Views[4] = contentView.findViewById(R.id.award2_item5);
        // 第三层级
        award3Views[0] = contentView.findViewById(R.id.award3_item1);
        award3Views[1] = contentView.findViewById(R.id.award3_item2);
        award3Views[2] = contentView.findViewById(R.id.award3_item3);
        award3Views[3] = contentView.findViewById(R.id.award3_item4);
        award3Views[4] = contentView.findViewById(R.id.award3_item5);
        // 第四层级
        award4Views[0] = contentView.findViewById(R.id.award4_item1);
        award4Views[1] = contentView.findViewById(R.id.award4_item2);
        award4Views[2] = contentView.findViewById(R.id.award4_item3);
        award4Views[3] = contentView.findViewById(R.id.award4_item4);
        award4Views[4] = contentView.findViewById(R.id.award4_item5);

        // Every tier is cleared first, so a tier with no matching level in awards shows no icons
        // instead of whatever the layout defaults to.
        List<AwardItemList.ItemsBean> empty = new ArrayList<>();
        bindAwardRow(award1Views, empty);
        bindAwardRow(award2Views, empty);
        bindAwardRow(award3Views, empty);
        bindAwardRow(award4Views, empty);
        // Levels outside 1–4 are ignored. If two entries share a level, the later entry's items
        // replace the earlier one's.
        for (AwardItemList item : awards) {
            if (item.getLevel() == 1) {
                bindAwardRow(award1Views, item.getItems());
            } else if (item.getLevel() == 2) {
                bindAwardRow(award2Views, item.getItems());
            } else if (item.getLevel() == 3) {
                bindAwardRow(award3Views, item.getItems());
            } else if (item.getLevel() == 4) {
                bindAwardRow(award4Views, item.getItems());
            }
        }

        View closeButton = contentView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(view -> onCloseClicked(view));
    }

    // 奖励绑定
    public final void bindAwardRow(ImageView[] awardViews, List<AwardItemList.ItemsBean> items) {
        // i counts bound items and is shared by both loops, so the hiding loop starts at the first
        // slot left unbound.
        int i = 0;
        for (; i < awardViews.length; ++i) {
            if (i >= items.size()) {
                break;
            }
            // Slots are filled back to front. With 2 items, item 0 lands in slot 4 and item 1 in
            // slot 3, and the second loop then hides slots 2, 1 and 0. Items beyond the fifth are
            // never shown.
            awardViews[awardViews.length - 1 - i].setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(context, items.get(i).getImgUrl(), awardViews[awardViews.length - i - 1]);
        }
        // 其余位置隐藏
        for (; i < awardViews.length; ++i) {
            // INVISIBLE rather than GONE keeps each empty slot's space, so the bound icons do not
            // shift.
            awardViews[awardViews.length - 1 - i].setVisibility(View.INVISIBLE);
        }
    }

    private void onCloseClicked(View v) {
        dismiss();
    }
}
