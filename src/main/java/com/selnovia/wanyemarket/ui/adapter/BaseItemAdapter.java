/*
 * Base list adapter for Android ListView and GridView rows. It holds a list of items, reports its
 * size and elements to the framework, and leaves getView to subclasses. Each subclass inflates a
 * row layout, wraps it in an ItemViewHolder stored as the view's tag, and fills widgets through
 * the holder's getters, many of which also make the widget visible. A per-position checked-state
 * map is filled with false at construction and is not rebuilt when setItems swaps the list.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.utils.span.DrawableImageGetter;
import com.selnovia.wanyemarket.utils.span.SpanTagHandler;
import com.selnovia.wanyemarket.widget.MyGridView;
import com.selnovia.wanyemarket.widget.TagCloudView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通用适配器
 */
public abstract class BaseItemAdapter extends BaseAdapter {

    protected Context context;
    /**
     * Replaced by the constructor's list and by setItems; getCount and getItem both read whichever
     * list is current.
     */
    protected List<? extends Object> items = new ArrayList<>();
    protected LayoutInflater inflater;
    public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    protected DisplayImageOptions imageLoader;
    /**
     * The image getter and both span handlers are created only by the two-argument constructor;
     * adapters built with the Handler constructor get null from their getters.
     */
    DrawableImageGetter imageCache;
    SpanTagHandler scaleConfig;
    SpanTagHandler largeScaleConfig;
    //选中状态保存
    private HashMap<Integer, Boolean> checkedStates;
    /**
     * Set only by the Handler constructor; stays null when the two-argument constructor is used.
     */
    protected Handler handler;

    /**
     * Suppresses lint's advice to use SparseArray for the Integer-keyed checked-state map.
     */
    @SuppressLint("UseSparseArrays")
    public BaseItemAdapter(Context context, List<? extends Object> items) {
        imageCache = new DrawableImageGetter(context);
        scaleConfig = new SpanTagHandler();
        largeScaleConfig = new SpanTagHandler(1.4f);
        this.context = context;
        // Items must be assigned before initCheckedStates runs, because it sizes the map from
        // items.size(); a null list would throw there.
        this.items = items;
        inflater = LayoutInflater.from(context);
        checkedStates = new HashMap<>();
        initCheckedStates();
    }
    @SuppressLint("UseSparseArrays")
    public BaseItemAdapter(Context context, List<? extends Object> items,Handler handler) {
        this.context = context;
        this.items = items;
        this.handler=handler;
        inflater = LayoutInflater.from(context);
        checkedStates = new HashMap<>();
        initCheckedStates();
    }

    public DrawableImageGetter getImageCache() {
        return imageCache;
    }

    public SpanTagHandler getScaleConfig() {
        return scaleConfig;
    }

    public SpanTagHandler getLargeScaleConfig() {
        return largeScaleConfig;
    }

    /**
     * Writes false for every key from 0 to size-1 through getCheckedStates, so a map set with
     * setCheckedStates is the one filled. Existing keys in that range are reset, and keys at or
     * past size are left alone. For example, three items give {0=false, 1=false, 2=false}.
     */
    public void initCheckedStates() {
        for (int i = 0; i < items.size(); i++) {
            getCheckedStates().put(i, false);
        }
    }

    public HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to it are seen by this
     * adapter.
     */
    public void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
        this.checkedStates = checkedStates;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * notifyDataSetChanged makes the attached list view call getCount and getView again. The
     * checked-state map is not rebuilt, so positions past the old size have no entry and map
     * lookups for them return null.
     */
    public void setItems(List<? extends Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers that receive an id from list callbacks should rely on
        // the position instead.
        return 0;
    }

    /**
     * Caches references to the child views of one inflated row, looked up by fixed resource ids. A
     * field stays null when the row layout lacks that id. Fields that bindViews never looks up
     * stay null unless a setter assigns them, and only relativeLayout2, relativeLayout3 and
     * lineView have setters. This covers, among others, categoryText, distanceText, timeText,
     * durationText, the name, phone, value and count texts, ratingBar, linearLayout2 to 5 and the
     * extra images.
     */
    public class ItemViewHolder {
        TextView titleText, subtitleText, detailText1, detailText2, dateText, statusText, contentText, extraText1, priceText, extraText2, discountText, categoryText, signText, remarkText, addressText, distanceText, timeText, durationText, nameText, nameText2, phoneText, valueText, countText;
        Button firstButton, secondButton, thirdButton, fourthButton, fifthButton;
        ImageView firstImage, secondImage, thirdImage, fourthImage,extraImageA,extraImageB,extraImageC;
        RatingBar ratingBar;
        EditText editText;
        CheckBox checkBox;
        TagCloudView tagCloudView;
        View remarkView;
        LinearLayout linearLayout1, linearLayout2,linearLayout3,linearLayout4,linearLayout5;
        RelativeLayout relativeLayout1, relativeLayout2, relativeLayout3;
        ProgressBar progressBar;
        FrameLayout frameLayout;
        View rootView, lineView, placeholderView;
        ImageButton imageButton;
        MyGridView gridView;
        public ItemViewHolder(View view) {
            rootView = view;
            // Lookups happen once, when a row is first inflated; recycled rows reuse the holder
            // taken from the view's tag.
            bindViews();
        }

        /**
         * Each lookup is guarded by a null check, so a second call fills only fields still null
         * and keeps any view already assigned. Because findViewById returns null for an id absent
         * from the layout, one holder class serves any row layout that uses a subset of these ids.
         */
        void bindViews() {
            if (titleText == null)
                titleText = (TextView) rootView.findViewById(R.id.textView1);
            if (subtitleText == null)
                subtitleText = (TextView) rootView.findViewById(R.id.textView2);
            if (dateText == null)
                dateText = (TextView) rootView.findViewById(R.id.textView3);
            if (detailText1 == null)
                detailText1 = (TextView) rootView.findViewById(R.id.textView2_1);
            if (detailText2 == null)
                detailText2 = (TextView) rootView.findViewById(R.id.textView2_2);
            if (statusText == null)
                statusText = (TextView) rootView.findViewById(R.id.textView3_1);
            if (extraText1 == null)
                extraText1 = (TextView) rootView.findViewById(R.id.textView4_1);
            if (contentText == null)
                contentText = (TextView) rootView.findViewById(R.id.textView4);
            if (priceText == null)
                priceText = (TextView) rootView.findViewById(R.id.textView5);
            if (extraText2 == null)
                extraText2 = (TextView) rootView.findViewById(R.id.textView5_0);
            if (discountText == null)
                discountText = (TextView) rootView.findViewById(R.id.textView6);
            if (signText == null)
                signText = (TextView) rootView.findViewById(R.id.textView7);
            if (addressText == null)
                addressText = (TextView) rootView.findViewById(R.id.textView8);
            if (gridView == null)
                gridView = (MyGridView) rootView.findViewById(R.id.gridView1);
            if (firstImage == null)
                firstImage = (ImageView) rootView.findViewById(R.id.imageView1);
            if (secondImage == null)
                secondImage = (ImageView) rootView.findViewById(R.id.imageView2);
            if (thirdImage == null)
                thirdImage = (ImageView) rootView.findViewById(R.id.imageView3);
            if (fourthImage == null)
                fourthImage = (ImageView) rootView.findViewById(R.id.imageView4);
            if (editText == null)
                editText = (EditText) rootView.findViewById(R.id.editText1);
            if (imageButton == null)
                imageButton = (ImageButton) rootView.findViewById(R.id.imageButton1);
            if (firstButton == null)
                firstButton = (Button) rootView.findViewById(R.id.button1);
            if (secondButton == null)
                secondButton = (Button) rootView.findViewById(R.id.button2);
            if (thirdButton == null)
                thirdButton = (Button) rootView.findViewById(R.id.button3);
            if (fourthButton == null)
                fourthButton = (Button) rootView.findViewById(R.id.button4);
            if (fifthButton == null)
                fifthButton = (Button) rootView.findViewById(R.id.button5);
            if (checkBox == null)
                checkBox = (CheckBox) rootView.findViewById(R.id.checkBox1);
            if (lineView == null)
                lineView = rootView.findViewById(R.id.line1);
            if (linearLayout1 == null)
                linearLayout1 = (LinearLayout) rootView.findViewById(R.id.layout_1);
            if (relativeLayout1 == null)
                relativeLayout1 = (RelativeLayout) rootView.findViewById(R.id.layout_2);
            if (checkBox == null)
                checkBox = (CheckBox) rootView.findViewById(R.id.checkBox1);
            if (tagCloudView == null)
                tagCloudView = (TagCloudView) rootView.findViewById(R.id.tag_cloud_view_para);
            if (frameLayout == null)
                frameLayout = (FrameLayout) rootView.findViewById(R.id.layout_9);
            if (remarkText == null)
                remarkText = (TextView) rootView.findViewById(R.id.textView7_0);
            if (remarkView == null)
                remarkView = rootView.findViewById(R.id.remark);
            if (progressBar == null)
                progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        }

        public View getRemarkView() {
            return remarkView;
        }

        public TextView getDetailText2() {
            return detailText2;
        }

        public TextView getCategoryText() {
            return categoryText;
        }

        public TextView getRemarkText() {
            return remarkText;
        }

        /**
         * Getters like this one set VISIBLE before returning, so a widget hidden during an earlier
         * use of a recycled row shows again whenever a subclass fills it. There is no null guard,
         * so the row layout must contain the matching id.
         */
        public TextView getTitleText() {
            titleText.setVisibility(View.VISIBLE);
            return titleText;
        }

        public TextView getSubtitleText() {
            subtitleText.setVisibility(View.VISIBLE);
            return subtitleText;
        }

        public TextView getDateText() {
            dateText.setVisibility(View.VISIBLE);
            return dateText;
        }

        /**
         * Plain getters like this one leave visibility untouched, so the caller decides whether
         * the widget is shown.
         */
        public TextView getDetailText1() {
            return detailText1;
        }

        public TextView getStatusText() {
            return statusText;
        }

        public TextView getExtraText1() {
            return extraText1;
        }

        public TextView getContentText() {
            contentText.setVisibility(View.VISIBLE);
            return contentText;
        }

        public TextView getPriceText() {
            priceText.setVisibility(View.VISIBLE);
            return priceText;
        }

        public ImageButton getImageButton() {
            imageButton.setVisibility(View.VISIBLE);
            return imageButton;
        }

        public TextView getExtraText2() {
            return extraText2;
        }

        public TextView getDiscountText() {
            discountText.setVisibility(View.VISIBLE);
            return discountText;
        }

        public TextView getSignText() {
            signText.setVisibility(View.VISIBLE);
            return signText;
        }

        public TextView getAddressText() {
            addressText.setVisibility(View.VISIBLE);
            return addressText;
        }

        /**
         * distanceText is never looked up in bindViews, so this getter needs the field to be
         * assigned some other way first.
         */
        public TextView getDistanceText() {
            distanceText.setVisibility(View.VISIBLE);
            return distanceText;
        }

        public TagCloudView getTagCloudView() {
            tagCloudView.setVisibility(View.VISIBLE);
            return tagCloudView;
        }

        public ProgressBar getProgressBar() {
            progressBar.setVisibility(View.VISIBLE);
            return progressBar;
        }

        public View getRootView() {
            return rootView;
        }

        public TextView getTimeText() {
            timeText.setVisibility(View.VISIBLE);
            return timeText;
        }

        public TextView getDurationText() {
            durationText.setVisibility(View.VISIBLE);
            return durationText;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getNameText2() {
            return nameText2;
        }

        public TextView getPhoneText() {
            return phoneText;
        }

        public TextView getValueText() {
            return valueText;
        }

        public TextView getCountText() {
            return countText;
        }

        public ImageView getFirstImage() {
            firstImage.setVisibility(View.VISIBLE);
            return firstImage;
        }

        public ImageView getSecondImage() {
            secondImage.setVisibility(View.VISIBLE);
            return secondImage;
        }

        public ImageView getThirdImage() {
            thirdImage.setVisibility(View.VISIBLE);
            return thirdImage;
        }

        public ImageView getFourthImage() {
            fourthImage.setVisibility(View.VISIBLE);
            return fourthImage;
        }

        /**
         * Null-guarded getters like this one return null instead of throwing when the view is
         * absent, so callers must check the result. ratingBar is not bound by bindViews, so this
         * one returns null.
         */
        public RatingBar getRatingBar() {
            if (ratingBar!=null) {
                ratingBar.setVisibility(View.VISIBLE);
            }
            return ratingBar;
        }

        public CheckBox getCheckBox() {
            if (checkBox!=null) {
                checkBox.setVisibility(View.VISIBLE);
            }
            return checkBox;
        }

        public Button getFirstButton() {
            if (firstButton!=null) {
                firstButton.setVisibility(View.VISIBLE);
            }
            return firstButton;
        }
        public Button getSecondButton() {
            if (secondButton!=null) {
                secondButton.setVisibility(View.VISIBLE);
            }
            return secondButton;
        }
        public Button getThirdButton() {
            if (thirdButton!=null) {
                thirdButton.setVisibility(View.VISIBLE);
            }
            return thirdButton;
        }
        public Button getFourthButton() {
            if (fourthButton!=null) {
                fourthButton.setVisibility(View.VISIBLE);
            }
            return fourthButton;
        }

        public Button getFifthButton() {
            if (fifthButton!=null) {
                fifthButton.setVisibility(View.VISIBLE);
            }
            return fifthButton;
        }

        public EditText getEditText() {
            if (editText!=null) {
                editText.setVisibility(View.VISIBLE);
            }
            return editText;
        }

        public LinearLayout getLinearLayout1() {
            if (linearLayout1!=null) {
                linearLayout1.setVisibility(View.VISIBLE);
            }
            return linearLayout1;
        }

        public RelativeLayout getRelativeLayout1() {
            if (relativeLayout1!=null) {
                relativeLayout1.setVisibility(View.VISIBLE);
            }
            return relativeLayout1;
        }

        public RelativeLayout getRelativeLayout2() {
            if (relativeLayout2!=null) {
                relativeLayout2.setVisibility(View.VISIBLE);
            }
            return relativeLayout2;
        }

        /**
         * Lets a subclass supply a view that bindViews does not look up; getRelativeLayout2 then
         * makes it visible.
         */
        public void setRelativeLayout2(RelativeLayout relativeLayout2) {
            this.relativeLayout2 = relativeLayout2;
        }

        public RelativeLayout getRelativeLayout3() {
            if (relativeLayout3!=null) {
                relativeLayout3.setVisibility(View.VISIBLE);
            }
            return relativeLayout3;
        }

        public void setRelativeLayout3(RelativeLayout relativeLayout3) {
            this.relativeLayout3 = relativeLayout3;
        }

        /**
         * The extra images are never bound, and this getter has no null guard.
         */
        public ImageView getExtraImageA() {
            extraImageA.setVisibility(View.VISIBLE);
            return extraImageA;
        }

        public ImageView getExtraImageB() {
            extraImageB.setVisibility(View.VISIBLE);
            return extraImageB;
        }

        public ImageView getExtraImageC() {
            extraImageC.setVisibility(View.VISIBLE);
            return extraImageC;
        }

        public LinearLayout getLinearLayout2() {
            linearLayout2.setVisibility(View.VISIBLE);
            return linearLayout2;
        }

        public LinearLayout getLinearLayout3() {
            linearLayout3.setVisibility(View.VISIBLE);
            return linearLayout3;
        }

        public LinearLayout getLinearLayout4() {
            linearLayout4.setVisibility(View.VISIBLE);
            return linearLayout4;
        }

        public LinearLayout getLinearLayout5() {
            linearLayout5.setVisibility(View.VISIBLE);
            return linearLayout5;
        }

        public FrameLayout getFrameLayout() {
            frameLayout.setVisibility(View.VISIBLE);
            return frameLayout;
        }

        public View getLineView() {
            if (lineView!=null) {
                lineView.setVisibility(View.VISIBLE);
            }
            return lineView;
        }

        /**
         * Replaces whatever bindViews found under the line id; getLineView then makes the new view
         * visible.
         */
        public void setLineView(View lineView) {
            this.lineView = lineView;
        }
        public MyGridView getGridView() {
            if (gridView!=null) {
                gridView.setVisibility(View.VISIBLE);
            }
            return gridView;
        }
    }
}
