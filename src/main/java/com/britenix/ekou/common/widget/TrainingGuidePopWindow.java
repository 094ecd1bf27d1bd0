/*
 * A popup that pages through four training guide screens in a ViewPager, with prev, next and close
 * buttons. The constructor calls initView, which inflates the layout, gives the pager a
 * GuideAdapter through setupPager, and wires every button to this class's onClick. GuideAdapter
 * builds each page when asked, choosing front or back resources by a flag. pageChangeListener
 * shows or hides prev and next as the page changes, and onClick either steps the pager one page or
 * dismisses the popup.
 */
package com.britenix.ekou.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beldatro.holyhot.R;

import app.ui.AppHelper;
import app.popup.BasePopup;

public class TrainingGuidePopWindow extends BasePopup implements View.OnClickListener {
    /**
     * Used by initView to reach the inflater service and by setupPager as the adapter's context,
     * so it must be assigned before initView runs in the constructor.
     */
    public final FragmentActivity activity;
    public ViewPager viewPager;
    public View prevButton;
    public View nextButton;
    /**
     * Kept so pageChangeListener can compare the selected index with getCount.
     */
    public GuideAdapter adapter;

    public TrainingGuidePopWindow(FragmentActivity activity, TrainingGuideType type) {
        super(activity);
        this.activity = activity;
        this.setOutsideTouchable(true);
        // Field initializers such as pageChangeListener have already run when this executes, so
        // setupPager registers a non-null listener.
        initView(type);
    }

    public final void initView(TrainingGuideType type) {
        // Inflating with a null parent means the root element's layout_ attributes are not
        // applied.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.popup_traning_guide, null);
        setContentView(rootView);
        viewPager = rootView.findViewById(R.id.view_pager);
        // The listener is added after setAdapter and only reacts to later page changes, so it is
        // enough that prevButton and nextButton are looked up below.
        setupPager(viewPager, type);
        View closeButton = rootView.findViewById(R.id.btn_close);
        // The close button shares onClick with the pager buttons; it falls to the default branch
        // there and dismisses the popup.
        closeButton.setOnClickListener(this);
        prevButton = rootView.findViewById(R.id.prev);
        nextButton = rootView.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        // The listener only runs when the selected page changes, so the hidden prev button for the
        // starting page 0 is set here directly.
        prevButton.setVisibility(View.INVISIBLE);

        setAnimationStyle(R.style.pop_bot_style);
    }

    /**
     * Each call creates a new adapter and adds the listener again without removing earlier ones,
     * so calling it twice on the same pager would register pageChangeListener twice.
     */
    public final void setupPager(ViewPager viewPager, TrainingGuideType type) {
        adapter = new GuideAdapter(activity, type);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    // Hides the prev button on the first page and the next button on the last page
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // With getCount at 4, page 0 shows only next, page 3 shows only prev, and pages 1 and
            // 2 show both. The first test wins, so a single-page adapter would be treated as the
            // first page.
            if (i == 0) {
                prevButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            } else if (i == adapter.getCount() - 1) {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Argument type of the constructor, which passes it unchanged to GuideAdapter.
     */
    public enum TrainingGuideType {
        FRONT,
        BACK,
        ALL
    }

    /**
     * Supplies four pages that are added to the pager's container once and then kept there and
     * reused.
     */
    public class GuideAdapter extends PagerAdapter {

        public final Context context;

        public GuideAdapter(Context context, TrainingGuideType type) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A fixed page count. The switch in instantiateItem covers positions 0 to 3 and sends
            // anything higher to the last guide page.
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key is the view itself, because instantiateItem returns the view it
            // added, so an identity check matches a page to its key.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (container.getChildAt(position) != null) {
                return container.getChildAt(position);
            }
            View view;
            // Even positions get intro pages and odd positions get guide pages. Positions 0 and 1
            // pass false as the front flag, and positions 2 and 3 pass true.
            switch (position) {
                case 0:
                    view = createIntroPage(false);
                    break;
                case 1:
                    view = createGuidePage(false, false);
                    break;
                case 2:
                    view = createIntroPage(true);
                    break;
                case 3:
                default:
                    view = createGuidePage(true, false);
                    break;
            }
            // addView with an index throws if the index is greater than the current child count,
            // so pages must be created in ascending order starting from 0.
            container.addView(view, position);
            return view;
        }

        /**
         * Fills the guide layout. The second title, the three subtitles and the confirm button's
         * background switch on isFront, while the title and the notice go through
         * AppHelper.applyGreenGradient. The confirm button is wired to the popup's onClick, so
         * tapping it dismisses the popup through the default branch.
         */
        public final View createGuidePage(boolean isFront, boolean showFinish) {
            View view = View.inflate(context, R.layout.fragment_training_guide, null);
            TextView title = view.findViewById(R.id.title);
            AppHelper.applyGreenGradient(title);
            TextView title1 = view.findViewById(R.id.training_guide_title_1);

            TextView title2 = view.findViewById(R.id.training_guide_title_2);
            title2.setText(isFront ? R.string.training_guide_title_insert_front : R.string.training_guide_title_insert_back);

            TextView title3 = view.findViewById(R.id.training_guide_title_3);

            TextView subtitle1 = view.findViewById(R.id.training_guide_subtitle_1);
            subtitle1.setText(isFront ? R.string.training_guide_subtitle_front_1 : R.string.training_guide_subtitle_back_1);
            TextView subtitle2 = view.findViewById(R.id.training_guide_subtitle_2);
            subtitle2.setText(isFront ? R.string.training_guide_subtitle_front_2 : R.string.training_guide_subtitle_back_2);
            TextView subtitle3 = view.findViewById(R.id.training_guide_subtitle_3);
            subtitle3.setText(isFront ? R.string.training_guide_subtitle_front_3 : R.string.training_guide_subtitle_back_3);

            TextView notice = view.findViewById(R.id.notice);
            AppHelper.applyGreenGradient(notice);

            TextView finishButton = view.findViewById(R.id.btn_confirm);
            finishButton.setBackgroundResource(isFront ? R.drawable.shape_training_front_gradient_bg_50 : R.drawable.shape_training_back_gradient_bg_50);
            finishButton.setOnClickListener(TrainingGuidePopWindow.this);
            // Both callers pass showFinish false, so on every page built here the confirm button
            // is GONE.
            if (showFinish) {
                finishButton.setVisibility(View.VISIBLE);
            } else {
                finishButton.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Fills the intro layout's title, six icons, six main texts and six sub texts from either
         * the back or the front resource set. The title and each main text also go through
         * AppHelper.applyGreenGradient.
         */
        public final View createIntroPage(boolean isFront) {
            View view = View.inflate(context, R.layout.fragment_training_introduce, null);
            TextView title = view.findViewById(R.id.title);
            title.setText(isFront ? R.string.training_introduce_title_front : R.string.training_introduce_title_back);
            AppHelper.applyGreenGradient(title);

            ImageView icon1 = view.findViewById(R.id.icon_training_intro_1);
            // The front set is not in slot order: slot 1 uses front_3 and slot 3 uses front_1,
            // slot 2 keeps front_2, and slots 4 to 6 match their index.
            icon1.setImageResource(!isFront ? R.mipmap.icon_training_intro_1 : R.mipmap.icon_training_intro_front_3);
            ImageView icon2 = view.findViewById(R.id.icon_training_intro_2);
            icon2.setImageResource(!isFront ? R.mipmap.icon_training_intro_2 : R.mipmap.icon_training_intro_front_2);
            ImageView icon3 = view.findViewById(R.id.icon_training_intro_3);
            icon3.setImageResource(!isFront ? R.mipmap.icon_training_intro_3 : R.mipmap.icon_training_intro_front_1);
            ImageView icon4 = view.findViewById(R.id.icon_training_intro_4);
            icon4.setImageResource(!isFront ? R.mipmap.icon_training_intro_4 : R.mipmap.icon_training_intro_front_4);
            ImageView icon5 = view.findViewById(R.id.icon_training_intro_5);
            icon5.setImageResource(!isFront ? R.mipmap.icon_training_intro_5 : R.mipmap.icon_training_intro_front_5);
            ImageView icon6 = view.findViewById(R.id.icon_training_intro_6);
            icon6.setImageResource(!isFront ? R.mipmap.icon_training_intro_6 : R.mipmap.icon_training_intro_front_6);

            TextView mainText1 = view.findViewById(R.id.main_text_training_intro_1);
            mainText1.setText(!isFront ? R.string.main_text_training_intro_1 : R.string.main_text_training_intro_front_1);
            AppHelper.applyGreenGradient(mainText1);
            TextView mainText2 = view.findViewById(R.id.main_text_training_intro_2);
            mainText2.setText(!isFront ? R.string.main_text_training_intro_2 : R.string.main_text_training_intro_front_2);
            AppHelper.applyGreenGradient(mainText2);
            TextView mainText3 = view.findViewById(R.id.main_text_training_intro_3);
            mainText3.setText(!isFront ? R.string.main_text_training_intro_3 : R.string.main_text_training_intro_front_3);
            AppHelper.applyGreenGradient(mainText3);
            TextView mainText4 = view.findViewById(R.id.main_text_training_intro_4);
            mainText4.setText(!isFront ? R.string.main_text_training_intro_4 : R.string.main_text_training_intro_front_4);
            AppHelper.applyGreenGradient(mainText4);
            TextView mainText5 = view.findViewById(R.id.main_text_training_intro_5);
            mainText5.setText(!isFront ? R.string.main_text_training_intro_5 : R.string.main_text_training_intro_front_5);
            AppHelper.applyGreenGradient(mainText5);
            TextView mainText6 = view.findViewById(R.id.main_text_training_intro_6);
            mainText6.setText(!isFront ? R.string.main_text_training_intro_6 : R.string.main_text_training_intro_front_6);
            AppHelper.applyGreenGradient(mainText6);

            TextView subText1 = view.findViewById(R.id.sub_text_training_intro_1);
            subText1.setText(!isFront ? R.string.sub_text_training_intro_1 : R.string.sub_text_training_intro_front_1);
            TextView subText2 = view.findViewById(R.id.sub_text_training_intro_2);
            subText2.setText(!isFront ? R.string.sub_text_training_intro_2 : R.string.sub_text_training_intro_front_2);
            TextView subText3 = view.findViewById(R.id.sub_text_training_intro_3);
            subText3.setText(!isFront ? R.string.sub_text_training_intro_3 : R.string.sub_text_training_intro_front_3);
            TextView subText4 = view.findViewById(R.id.sub_text_training_intro_4);
            subText4.setText(!isFront ? R.string.sub_text_training_intro_4 : R.string.sub_text_training_intro_front_4);
            TextView subText5 = view.findViewById(R.id.sub_text_training_intro_5);
            subText5.setText(!isFront ? R.string.sub_text_training_intro_5 : R.string.sub_text_training_intro_front_5);
            TextView subText6 = view.findViewById(R.id.sub_text_training_intro_6);
            subText6.setText(!isFront ? R.string.sub_text_training_intro_6 : R.string.sub_text_training_intro_front_6);
            return view;
        }

    }

    /**
     * Dispatches by view id. prev and next move one page with smooth scrolling, and every other
     * registered view (the close button and each page's confirm button) dismisses the popup.
     * Because pageChangeListener hides prev on page 0 and next on page 3, a visible button never
     * steps outside pages 0 to 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prev:
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                break;
            case R.id.next:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                break;
            default:
                dismiss();
        }
    }
}
