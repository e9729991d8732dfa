/*
 * Collects a shop comment made of a 1 to 5 star rating, required text and up to six pictures,
 * posts it, and then returns to the shop's detail screen. Tapping one of the six slots records
 * that slot in currentImageView and opens a chooser. Album and camera results are cropped, and the
 * path is kept in imagePath. A result with request code 1 previews that picture and starts an
 * upload, tied to the slot through uploadSlots. Each upload response becomes an ImageBean keyed by
 * slot number in imageBeans, which the publish button sends with the rating and text. Back,
 * navigation and a successful post all open ShopDetailActivity with a Shop that holds only shopId.
 */
package com.selnovia.wanyemarket.ui.union;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ImageBean;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.net.union.WriteCommentRequest;
import com.selnovia.wanyemarket.net.union.WriteCommentUpImageRequest;
import com.selnovia.wanyemarket.protocol.ImagePathParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.ChooseDialog;
import com.selnovia.wanyemarket.widget.RatingBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cj.util.ImageUtil;
import org.cj.http.protocol.HttpRequest;

/**
 * 评论
 */

public class WriteCommentActivity extends Base implements View.OnClickListener {


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_write_comment;
    }

    private TextView degreeText;
    private EditText contentEdit;

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;

    /**
     * The slot tapped last: the preview target, and the slot a picked picture's upload is for.
     */
    private ImageView currentImageView;

    RatingBarView ratingBar;
    /**
     * Starts at 5 and is sent as a string with the comment; the rating listener overwrites it with
     * each value the bar reports.
     */
    int rating = 5;
    /**
     * Replaced in onInit by the "shop_id" extra, which is null if the launching intent did not
     * set it.
     */
    String shopId = "";

    /**
     * Server paths of the last picture uploaded into slots 1 to 6; imageBeans carries the same
     * paths to the comment request.
     */
    String imgPath1 = "";
    String imgPath2 = "";
    String imgPath3 = "";
    String imgPath4 = "";
    String imgPath5 = "";
    String imgPath6 = "";
    /**
     * Holds at most one entry per slot, because each upload success first removes the entry whose
     * index equals that slot's number.
     */
    List<ImageBean> imageBeans = new ArrayList<>();
    /** The slot each upload in flight is for. */
    Map<HttpRequest, ImageView> uploadSlots = new HashMap<>();
    /**
     * Local path of the picture that the next request-code-1 result previews and uploads; the
     * camera and album branches set it to the cropped file.
     */
    public String imagePath;
    /**
     * Output Uri returned by ImageUtil.openCamera; case 2 reads it and clears it once a crop has
     * been started from it.
     */
    public Uri imageUri;

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.shop_comment);
        initRightTextButton(R.string.publish_comment);
        shopId = getIntent().getStringExtra("shop_id");

        degreeText = (TextView) findViewById(R.id.degree_tv);
        contentEdit = (EditText) findViewById(R.id.content_et);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setOnClickListener(this);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView2.setOnClickListener(this);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView3.setOnClickListener(this);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView4.setOnClickListener(this);
        imageView5 = (ImageView) findViewById(R.id.imageView5);
        imageView5.setOnClickListener(this);
        imageView6 = (ImageView) findViewById(R.id.imageView6);
        imageView6.setOnClickListener(this);

        ratingBar = (RatingBarView) findViewById(R.id.custom_ratingbar);
        // Ratings 1 to 5 each get a label; any other value still updates rating but leaves the
        // label unchanged.
        ratingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {

            @Override
            public void onRating(Object o, int rating) {
                WriteCommentActivity.this.rating = rating;
                if (WriteCommentActivity.this.rating == 5) {
                    WriteCommentActivity.this.degreeText.setText("5分\t超出期待");
                } else if (WriteCommentActivity.this.rating == 4) {
                    WriteCommentActivity.this.degreeText.setText("4分\t很满意");
                } else if (WriteCommentActivity.this.rating == 3) {
                    WriteCommentActivity.this.degreeText.setText("3分\t一般般");
                } else if (WriteCommentActivity.this.rating == 2) {
                    WriteCommentActivity.this.degreeText.setText("2分\t不满意");
                } else if (WriteCommentActivity.this.rating == 1) {
                    WriteCommentActivity.this.degreeText.setText("1分\t非常差");
                }
            }
        });
    }


    @Override
    protected void onRightClick() {
        // Empty text stops here with a toast, and nothing is sent.
        if (TextUtils.isEmpty(contentEdit.getText())) {
            showToast("请输入评论内容！");
            return;
        }
        // imageBeans holds only uploads that have already been answered, so a picture whose upload
        // is still in flight is not part of this comment.
        WriteCommentRequest request = new WriteCommentRequest(shopId, String.valueOf(rating), contentEdit.getText().toString(), imageBeans);

        sendRequest(request);
    }

    @Override
    protected void onNavigationClick() {
        Shop shop = new Shop();
        shop.setId(shopId);

        // Opens the shop detail screen with a Shop carrying only the id, then closes this screen.
        startActivity(new Intent(this, ShopDetailActivity.class).putExtra(Shop.class.getName(), shop));
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and then the shop detail screen is opened just as the
        // navigation button does.
        super.onBackPressed();
        Shop shop = new Shop();
        shop.setId(shopId);

        startActivity(new Intent(this, ShopDetailActivity.class).putExtra(Shop.class.getName(), shop));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each slot records itself as currentImageView before the chooser opens, so the later
        // preview and upload land in the tapped slot.
        switch (v.getId()) {
            case R.id.imageView1:
                currentImageView = imageView1;
                showImagePicker();
                break;
            case R.id.imageView2:
                currentImageView = imageView2;
                showImagePicker();
                break;
            case R.id.imageView3:
                currentImageView = imageView3;
                showImagePicker();
                break;
            case R.id.imageView4:
                currentImageView = imageView4;
                showImagePicker();
                break;
            case R.id.imageView5:
                currentImageView = imageView5;
                showImagePicker();
                break;
            case R.id.imageView6:
                currentImageView = imageView6;
                showImagePicker();
                break;
        }
    }

    public void showImagePicker() {
        // Choice 1 opens the album and choice 2 the camera; the camera's Uri is kept in imageUri
        // for case 2 of onActivityResult, and any other id does nothing.
        new ChooseDialog(WriteCommentActivity.this, new ChooseDialog.OnChooseListener() {

            @Override
            public void onChoose(int id) {
                switch (id) {
                    case 1:
                        ImageUtil.openAlbum(WriteCommentActivity.this, 4);
                        break;
                    case 2:
                        imageUri = ImageUtil.openCamera(WriteCommentActivity.this);
                        break;
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Needs both result data and an imagePath left by case 2 or case 4. The slot is stored
            // in uploadSlots now because currentImageView changes if another slot is tapped before
            // the response arrives.
            case 1:
                if (intent != null && imagePath != null) {
                    Glide.with(this).load("file://" + imagePath).into(currentImageView);
                    WriteCommentUpImageRequest upload = new WriteCommentUpImageRequest(imagePath, shopId);
                    uploadSlots.put(upload, currentImageView);
                    sendRequest(upload, 0);
                }
                break;
            case 2:
                // If no output Uri was kept, this falls back to the result's data Uri, then to its
                // "data" extra; with no result data there is nothing to crop.
                if (imageUri == null) {
                    if (intent == null) {
                        break;
                    }
                    imageUri = intent.getData();
                    if (imageUri == null) {
                        imageUri = intent.getParcelableExtra("data");
                    }
                }
                // Only an existing file is cropped to 400 by 400; imageUri is then reset so the
                // next camera result does not reuse this Uri.
                if (new File(imageUri.getPath()).exists()) {
                    imagePath = ImageUtil.cropFromUri(this, imageUri, 400, 400, 1);
                    Glide.with(this).load("file://" + imagePath).into(currentImageView);
                    imageUri = null;
                }
                break;
            case 4:
                if (intent != null) {
                    // The album's content Uri is turned into a file path, that file is cropped to
                    // 400 by 400, and the returned path replaces imagePath.
                    imagePath = ImageUtil.getPathFromUri(this, intent.getData());
                    imagePath = ImageUtil.cropFromPath(this, imagePath, 400, 400, 1);
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) throws Exception {
        super.onRequestSuccess(request, response);
        // Upload responses and the comment post are told apart by their request type.
        if (request instanceof WriteCommentUpImageRequest) {
            ImagePathParser parser = new ImagePathParser();
            parser.parseXml(response);
            String imgPath = parser.getImgPath();
            // The picture goes to the slot it was picked for, replacing the one that slot held.
            ImageView slot = uploadSlots.remove(request);
            // Slot position plus one gives the index string: imageView3 sits at position 2 and
            // yields "3". A request missing from uploadSlots gives -1, so "0", which removes
            // nothing and matches no branch below.
            String index = String.valueOf(Arrays.asList(imageView1, imageView2, imageView3, imageView4, imageView5, imageView6).indexOf(slot) + 1);
            // Walking backwards lets remove(i) run without skipping the entry that would slide
            // into position i.
            for (int i = imageBeans.size() - 1; i >= 0; i--) {
                if (imageBeans.get(i).getIndex().equals(index)) imageBeans.remove(i);
            }
            // Each branch stores the path for its own slot and adds a bean whose index matches the
            // one computed above.
            if (slot == imageView1) {
                imgPath1 = imgPath;
                ImageBean imageBean1 = new ImageBean();
                imageBean1.setIndex("1");
                imageBean1.setImgPath(imgPath1);
                imageBeans.add(imageBean1);
            } else if (slot == imageView2) {
                imgPath2 = imgPath;
                ImageBean imageBean2 = new ImageBean();
                imageBean2.setIndex("2");
                imageBean2.setImgPath(imgPath2);
                imageBeans.add(imageBean2);
            } else if (slot == imageView3) {
                imgPath3 = imgPath;
                ImageBean imageBean3 = new ImageBean();
                imageBean3.setIndex("3");
                imageBean3.setImgPath(imgPath3);
                imageBeans.add(imageBean3);
            } else if (slot == imageView4) {
                imgPath4 = imgPath;
                ImageBean imageBean4 = new ImageBean();
                imageBean4.setIndex("4");
                imageBean4.setImgPath(imgPath4);
                imageBeans.add(imageBean4);
            } else if (slot == imageView5) {
                imgPath5 = imgPath;
                ImageBean imageBean5 = new ImageBean();
                imageBean5.setIndex("5");
                imageBean5.setImgPath(imgPath5);
                imageBeans.add(imageBean5);
            } else if (slot == imageView6) {
                imgPath6 = imgPath;
                ImageBean imageBean6 = new ImageBean();
                imageBean6.setIndex("6");
                imageBean6.setImgPath(imgPath6);
                imageBeans.add(imageBean6);
            }
        } else if (request instanceof WriteCommentRequest) {
            // The toast and the return to the shop screen happen only if parse returns without
            // throwing.
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(response);
            showToast("提交成功！");
            Shop shop = new Shop();
            shop.setId(shopId);

            startActivity(new Intent(this, ShopDetailActivity.class).putExtra(Shop.class.getName(), shop));
            finish();
        }
    }
}
