/*
 * Lets the user review one ordered good with a good, neutral or bad score, three star ratings,
 * text of more than five characters, up to five photos and one video. Each control writes straight
 * into the shared comment object as it changes. onRightClick sends that object together with
 * mediaList in a CommentSubmitRequest. mediaList starts as an add-image placeholder followed by a
 * video slot that stays last. Photos and videos are uploaded as soon as they are chosen, and
 * onRequestSuccess writes their server URLs into the list. The grid adapter reports taps through
 * handler messages, which open pickers, delete or reset items, or preview media.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.MediaBean;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.request.shop.CommentSubmitRequest;
import com.selnovia.wanyemarket.request.shop.OrderCommentImgRequest;
import com.selnovia.wanyemarket.request.user.UploadVideoRequest;
import com.selnovia.wanyemarket.protocol.response.ImagePathParser;
import com.selnovia.wanyemarket.response.VideoParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.ImagePagerActivity;
import com.selnovia.wanyemarket.ui.adapter.ImageGridAdapter;
import com.selnovia.wanyemarket.video.VideoPlayerActivity;
import com.selnovia.wanyemarket.video.VideoRecordActivity;
import com.selnovia.wanyemarket.widget.ChooseDialog;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.MyGridView;
import com.selnovia.wanyemarket.widget.RoundedCornerTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.ImageUtils;

public class OrderEvaluate extends Base implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Request code for VideoRecordActivity; it must differ from codes 1 (album) and 2 (camera),
	 * which onActivityResult also handles.
	 */
	private static final int VIDEO_RECORD_REQUEST = 0x11c;
    /**
     * Message what value for tapping a grid item to preview it; handler uses what 1 to add media
     * and what 2 to delete it.
     */
    public static final int ITEM_CLICK_WHAT = 0x19e;

	private ImageGridAdapter mediaAdapter;
	private MyGridView mediaGrid;
	private EditText contentEdit;
	private RatingBar descRating, qualityRating, logisticsRating;
	private RadioGroup scoreGroup;
	/**
	 * Path of the photo being added. showMediaPicker sets it for the camera and onActivityResult
	 * sets it for the album, and it is read back when the result arrives.
	 */
	public String imagePath = "";
	private List<MediaBean> mediaList = new ArrayList<MediaBean>();
	private Good good = new Good();
	/**
	 * Collects every review field as the user edits and is sent whole on submit.
	 */
	private Good.Comment comment = new Good.Comment();


	@SuppressLint("ResourceAsColor")
	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		setTitle(R.string.order_evalute);
        initRightTextButton(R.string.bt_submit);
		// Here type 1 acts as the add-image placeholder and type 2 as the video slot; new photos
		// are inserted in front of both.
		mediaList.add(new MediaBean(1));
		mediaList.add(new MediaBean(2));
		good = (Good) getIntent().getExtras().get(Good.class.getSimpleName());
		// Score "1" matches radio0, which is checked below, and each rating starts at 5, so a
		// control the user never touches still sends a value.
		comment.setScore("1");
		comment.setShsd("5");
		comment.setSpzl("5");
		comment.setZjb("5");
		comment.setGood_id(good.getId());
		scoreGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		scoreGroup.setOnCheckedChangeListener(this);
		// Checking radio0 fires onCheckedChanged, which sets score "1" again.
		scoreGroup.check(R.id.radio0);

		mediaGrid = (MyGridView) findViewById(R.id.gridView);
		mediaAdapter = new ImageGridAdapter(this, mediaList, handler);
		mediaGrid.setAdapter(mediaAdapter);

		contentEdit = (EditText) findViewById(R.id.editText1);
		descRating = (RatingBar) findViewById(R.id.ratingBar1);
		qualityRating = (RatingBar) findViewById(R.id.ratingBar2);
		logisticsRating = (RatingBar) findViewById(R.id.ratingBar3);

		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the comment text in step with every edit, so onRightClick reads the latest
				// text without touching the view.
				comment.setNcontent(contentEdit.getText().toString());
			}
		});
		descRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The float rating is truncated, so 3.5 becomes "3".
				comment.setShsd(String.valueOf((int) rating));
			}
		});
		qualityRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				comment.setSpzl(String.valueOf((int) rating));
			}
		});
		logisticsRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				comment.setZjb(String.valueOf((int) rating));
			}
		});

		bindGoodInfo();

	}

	@Override
    protected void onRightClick() {
        super.onRightClick();
		// getNcontent starts as "", so submitting with nothing typed shows the length hint. The text
		// must be longer than 5 characters.
		if (containsEmoji(comment.getNcontent().toString())) {
			showToast(R.string.illegal_char);
		} else if (comment.getNcontent().length() > 5) {
			sendRequest(new CommentSubmitRequest(good.getOrder_id(), good
					.getId(), comment, mediaList));
		} else {
			showToast(R.string.comment_length);
		}
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String response)
			throws Exception {
		super.onRequestSuccess(request, response);
		if (request instanceof CommentSubmitRequest) {
			XmlResponseParser xmlResponseParser = new XmlResponseParser();
			xmlResponseParser.parse(response);
			showResultToast(true, "感谢您的评论");
			// Result code 5 tells the caller that the review was submitted.
			setResult(5);
			finish();
		} else if (request instanceof OrderCommentImgRequest) {
			ImagePathParser in = new ImagePathParser();
			in.parse(response);
			MediaBean bean = ((OrderCommentImgRequest) request).getMedia();
			bean.setRel_url(in.getImgPath());
			// Inserted in front of the placeholder and video slot. Example: after four photos the
			// list is [i1..i4, add, video] with size 6. A fifth photo makes it [i1..i5, add,
			// video] with size 7, so the placeholder at index 5 is removed and photos stop at
			// five.
			mediaList.add(mediaList.size() - 2, bean);
			if (mediaList.size() > 6) {
				mediaList.remove(mediaList.size() - 2);
			}
			mediaAdapter.setItems(mediaList);
		} else if (request instanceof UploadVideoRequest) {
			VideoParser parser = new VideoParser();
			parser.parse(response);
			MediaBean bean = ((UploadVideoRequest) request).getMedia();
			bean.setRel_url(parser.getVideo());
			// The video slot is always last, so a new upload replaces any earlier video.
			mediaList.set(mediaList.size() - 1, bean);
			mediaAdapter.setItems(mediaList);
		}
	}

	public void bindGoodInfo() {
		Glide.with(this).load(good.getImg()).transform(new BitmapTransformation[]{new RoundedCornerTransform(this, 5)})
				.into((ImageView) findViewById(R.id.imageView1));

		((TextView) findViewById(R.id.textView3)).setText(good.getName());
		((TextView) findViewById(R.id.textView4)).setText(good.getBrand());
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_order_evaluate;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the three radio buttons to score "1", "0" and "-1"; any other id leaves the score
		// unchanged.
		switch (checkedId) {
		case R.id.radio1:
			comment.setScore("0");
			break;
		case R.id.radio2:
			comment.setScore("-1");
			break;
		case R.id.radio0:
			comment.setScore("1");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.imageView2:
        case R.id.button1:

			showMediaPicker();
            break;

		default:
			break;
		}
	}


    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Every message, including unknown what values, must carry an Integer grid position in
            // obj, or this cast fails.
            int position = (Integer) msg.obj;
            switch (msg.what) {
                case 1:
                    // Tapping the last item, the video slot, records a video only once
                    // checkRecordPermission confirms the microphone works; any other item opens
                    // the photo picker.
                    if (position == mediaList.size() - 1) {
						if (checkRecordPermission()) {
                            Intent intent = VideoRecordActivity.createIntent(
                                    Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DCIM) + File.separator + "mll" + File.separator, OrderEvaluate.this);
                            startActivityForResult(intent, VIDEO_RECORD_REQUEST);
                        }
                    } else {
                        showMediaPicker();
                    }
                    break;
                case 2:
                    // Deleting the video slot only resets it, so it keeps its place at the end.
                    if (position == mediaList.size() - 1) {
                        mediaList.get(position).reset();
                    } else {
                        // Example: [i1..i5, video] becomes [i1..i5, add, video], and removing i2
                        // then leaves four photos, the placeholder and the video.
                        if (mediaList.size() == 6
                                && !mediaList.get(mediaList.size() - 2)
                                        .getThumbnail_local().isEmpty()) {
                            // 列表已满时移除一项，需要把加号加上
                            mediaList.add(mediaList.size() - 1, new MediaBean(1));
                        }
                        mediaList.remove(position);
                    }
                    mediaAdapter.setItems(mediaList);
                    break;
                case ITEM_CLICK_WHAT:
                    MediaBean bean = mediaList.get(position);
                    // A type 1 item opens its local file in the image pager, and a type 2 item
                    // plays its local video path passed as "TITLE".
                    switch (bean.getType()) {
                        case 1:
                            Intent intent = new Intent(OrderEvaluate.this,
                                    ImagePagerActivity.class);
                            intent.putExtra("image_url", "file://"
                                    + bean.getThumbnail_local());
                            startActivity(intent);
                            break;
                        case 2:
                            startActivity(
                                    new Intent(OrderEvaluate.this, VideoPlayerActivity.class)
                                            .putExtra("TITLE", bean.getUrl()));
                            break;
                    }
                    break;
                default:
                    break;

            }
            // Returning true marks every message as handled.
            return true;
        }
    });

	public void showMediaPicker() {
		new ChooseDialog(this, new ChooseDialog.OnChooseListener() {

			@Override
			public void onChoose(int index) {

				// Index 1 opens the album with request code 1; index 2 launches the camera and
				// keeps the returned path in imagePath for request code 2.
				switch (index) {
					case 1:
						ImageUtils.openAlbum(OrderEvaluate.this, 1);
						break;
					case 2:
						imagePath = ImageUtils.takePhoto(OrderEvaluate.this);
						break;
					default:
						break;
				}
			}
		}).show();
	}

	public Uri photoUri;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Photo results (1 and 2) break out to the shared upload at the end; video and unknown
		// codes return early.
		switch (requestCode) {
			case 1:
				// Removes the previous path from the app file cache before the album pick replaces
				// it.
				MyApplication.getInstance().getFileCache().remove(imagePath);
				if (data != null) {
					// Resolves the picked Uri to a file path scaled to fit 1200x1200; a null
					// result stops the upload.
					imagePath = ImageUtils.getImagePath(this, data.getData(),
							1200, 1200);
					if (imagePath == null)
						return;
				} else {
					return;
				}
				break;
			case 2:
				if (imagePath != null && new File(imagePath).exists()) {
					// The camera file is decoded and saved again at the same path, scaled to fit
					// 1200x1200, then registered in the file cache.
					imagePath = ImageUtils.saveImage(ImageUtils.decodeImage(imagePath, 1200), false, imagePath,
							1200, 1200);
					MyApplication.getInstance().getFileCache().add(imagePath);
					if (imagePath != null) {
						photoUri = null;
					} else {
						return;
					}
				} else {
					return;
				}
				break;
			case VIDEO_RECORD_REQUEST:
				if (data != null) {
					// The recorder returns the thumbnail under "jpg" and the video under "video";
					// the slot in mediaList is filled only after the upload succeeds.
					MediaBean videoMedia = new MediaBean(2);
					videoMedia.setThumbnail_local(data.getStringExtra("jpg"));
					videoMedia.setUrl(data.getStringExtra("video"));
					sendRequest(new UploadVideoRequest(videoMedia));

				}
				return;
			default:
				return;
		}
		// Only photo results reach here; the bean joins mediaList when OrderCommentImgRequest
		// succeeds.
		MediaBean bean = new MediaBean(1);
		bean.setThumbnail_local(imagePath);
		sendRequest(new OrderCommentImgRequest(bean,
				good.getOrder_id(), good.getId()), -1);
	}

	public boolean containsEmoji(String source) {
		// Matches surrogate pairs whose high half is U+D83C or U+D83D, plus U+2600 to U+27FF.
		// find() is true on the first match anywhere and false for empty text.
		Pattern emoji = Pattern
				.compile(
						"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]");
		Matcher emojiMatcher = emoji.matcher(source);
		return emojiMatcher.find();
	}

	public static boolean containsSpecialChar(String source) {
		String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(source);
		return m.find();
	}

	private boolean checkRecordPermission() {
		// Probes the microphone by actually starting a 44100 Hz 16-bit recording. A denied
		// permission shows up as a start failure or a non-recording state, not as a permission
		// check result.
		int minBuffer = AudioRecord.getMinBufferSize(44100,
				AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
		final AudioRecord audioRecord = new AudioRecord(
				MediaRecorder.AudioSource.MIC, 44100,
				AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT,
				minBuffer);
		boolean isGranted = true;
		try {
			audioRecord.startRecording();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		// On failure the dialog offers to open this app's system settings page; the method returns
		// false at once without waiting for the answer.
		if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {// 未获得录制权

			new ConfirmDialog(this, getString(R.string.ORDER_VIDEO_NEED_RECORD), new ConfirmDialog.OnConfirmResultListener() {
				@Override
				public void onResult(boolean confirmed, Bundle bundle) {
					if (confirmed) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// SDK 9 and up use the app details settings action; older versions open
						// the settings app's InstalledAppDetails screen by class name.
						if (Build.VERSION.SDK_INT >= 9) {
							intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
							intent.setData(Uri
									.fromParts("package", getPackageName(), null));
						} else if (Build.VERSION.SDK_INT <= 8) {
							intent.setAction(Intent.ACTION_VIEW);
							intent.setClassName("com.android.settings",
									"com.android.settings.InstalledAppDetails");
							intent.putExtra("com.android.settings.ApplicationPkgName",
									getPackageName());
						}
						startActivity(intent);
					}
				}
			}, true).show();
			isGranted = false;
		} else {
			// A successful probe is stopped and released before the video recorder is launched.
			audioRecord.stop();
			audioRecord.release();
		}
		return isGranted;
	}


}
