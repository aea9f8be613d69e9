/*
 * Edits an existing book excerpt: its page number, note, text or image, chapter, and whether it
 * stays a draft. newInstance packs the excerpt and book into arguments, which onCreate reads back,
 * and initUI then fills the views from that excerpt. One click handler serves both the main views
 * and the buttons of the image-choice dialog. A replacement image comes from the gallery, the
 * camera, or a re-crop of the loaded bitmap. Each goes through CameraManager, and the processed
 * file is later uploaded by uploadImg, which stores the returned URL on the excerpt. The host
 * reads the edits through getExcerpt and getNoteBookId while the views are still bound.
 */
package me.syririx.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.activities.PhotoPickerActivity;
import me.syririx.activities.SelectDigestBookActivity;
import me.syririx.bean.Catalog;
import me.syririx.bean.Excerpt;
import me.syririx.model.AddDigestBean;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.CatalogListResp;
import me.syririx.response.UploadImageResp;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;
import me.syririx.widget.popupwindow.WheelPopWindow;
import me.syririx.widget.smoothcamera.Photo;
import me.syririx.widget.smoothcamera.core.CameraManager;

public class ModifyMyDigestFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Request code for the photo picker. onActivityResult compares against it to tell that result
	 * apart from the other one it handles.
	 */
	private static final int PICK_PHOTO = 18;

	@Bind(R.id.btn_select_chapter)
	TextView           mSelectChapterBtn;
	@Bind(R.id.et_page_num)
	EditText           et_page_num;
	@Bind(R.id.et_note)
	EditText           et_note;
	@Bind(R.id.et_digest)
	EditText           et_digest;
	@Bind(R.id.iv_digest)
	ImageView          iv_digest;
	@Bind(R.id.cb_save_not_send)
	CheckBox           cb_save_not_send;
	@Bind(R.id.tv_save_send)
	TextView           tv_save_send;
	@Bind(R.id.iv_edit)
	ImageView          iv_edit;
	@Bind(R.id.ll_checkbox)
	LinearLayout       ll_checkbox;

	/**
	 * Cached after the first successful catalog request. While it is null or empty, a chapter
	 * click fetches the catalog again instead of opening the wheel.
	 */
	private List<Catalog>	mCatalogs;//最新的目录
	/**
	 * The same object is changed in place by the chapter wheel, the upload callback and
	 * getExcerpt, and is then handed back to the host.
	 */
	private Excerpt			mExcerpt;//传递进来的
	/**
	 * Sent as the "id" form field when chapters are fetched. It is 0 if the argument is absent.
	 */
	private long mBookId;//传递进来的(自己书坊的bookId)
	/**
	 * Changes only inside getExcerpt, and only after a target book has been chosen into mTemp.
	 * Otherwise it stays 0.
	 */
	private long mNoteBookId;//书摘所在的书籍id
	private String 			mBookName;//自己书坊的书名
	private AddDigestBean 	mTemp;//书摘相关参数用来做书籍的修改
	private Dialog mDialog;
	private KProgressHUD kProgressHUD;//处理截图的loading
	/**
	 * A weak reference, so the bitmap may be reclaimed at any time. Readers must check get(), not
	 * just that the reference exists.
	 */
	private WeakReference<Bitmap> mCropBitmap;//截取图片的缓存
	private ReferenceQueue<Bitmap> rq = new ReferenceQueue<Bitmap>();//截取图片的缓存ReferenceQueue

	/**
	 * The argument keys must match the ones onCreate reads.
	 */
	public static ModifyMyDigestFragment newInstance(String bookName, long bookId, Excerpt excerpt)
	{
		ModifyMyDigestFragment f = new ModifyMyDigestFragment();
		Bundle args = new Bundle();
		args.putSerializable("me.syririx.argument.adddigest", excerpt);
		args.putSerializable("me.syririx.argument.book", bookName);
		args.putLong("me.syririx.argument.bookid", bookId);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without arguments mExcerpt stays null, and initUI dereferences it. Arguments are
		// therefore required.
		if (getArguments() != null)
		{
			mExcerpt = (Excerpt) getArguments().getSerializable("me.syririx.argument.adddigest");
			mBookName = getArguments().getString("me.syririx.argument.book");
			mBookId = getArguments().getLong("me.syririx.argument.bookid", 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_modify_digest, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Clearing the bitmap reference here means a later re-crop request reports that the image
		// has not loaded.
		ButterKnife.unbind(this);
		if (mCropBitmap != null)
		{
			mCropBitmap.clear();
			mCropBitmap = null;
		}
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The returned URI's file path is uploaded directly; the result is not passed through
		// CameraManager first.
		if (requestCode == 1010 && resultCode == Activity.RESULT_OK)
		{
			final Uri resultUri = data.getData();
			uploadImg(resultUri.getPath());
		}

		if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK)
		{
			ArrayList<String> photos = data.getStringArrayListExtra("picker_result");

			// The picker is limited to one image, so only the first entry is used. An empty or
			// missing list is ignored silently.
			if (photos != null && photos.size() > 0)
			{
				String filePath = photos.get(0);

				if (TextUtils.isEmpty(filePath))
				{
					Utils.showToast("选取图片出错啦，请再试试");
				}
				else
				{
					// Uses the same type tag as the camera and re-crop paths, so all three
					// replacement routes are processed alike.
					CameraManager.getInstance().processPhotoItem(getActivity(), new Photo(filePath, System.currentTimeMillis()), null, Constants.TYPE_FROM_MODIFY_IMAGE_DIGEST);
				}
			}
		}
	}

	@Override public void onEventMainThread(Intent data)
	{
		super.onEventMainThread(data);
		// Other events still reach the base handler, but only this action with a non-null URI
		// triggers an upload.
		if ("me.syririx.changedigestimage".equals(data.getAction()) && data.getData() != null)
		{
			uploadImg(data.getData().getPath());
		}
	}

	@Override
	protected void initUI(View view)
	{
		super.initUI(view);

		// The draft checkbox row is shown, and starts checked, only for excerpts saved as drafts.
		// For published ones it is hidden and unchecked, so getExcerpt writes "publish" unless
		// tv_save_send toggles it.
		ll_checkbox.setVisibility("save".equals(mExcerpt.publish_state) ? View.VISIBLE : View.GONE);
		cb_save_not_send.setChecked("save".equals(mExcerpt.publish_state));

		initData();
		initListener();
	}

	private void initListener()
	{
		mSelectChapterBtn.setOnClickListener(this);
		tv_save_send.setOnClickListener(this);
		iv_edit.setOnClickListener(this);
	}

	private void initData()
	{
		//显示摘录信息
		showDigestContent();
		// A page of 0 means none and shows an empty field. getExcerpt turns an empty field back
		// into 0.
		et_page_num.setText(mExcerpt.page_num == 0 ? null : String.valueOf(mExcerpt.page_num));
		if (!TextUtils.isEmpty(mExcerpt.menu_title))
		{
			mSelectChapterBtn.setText(mExcerpt.menu_title);
		}
	}

	private void showDigestContent()
	{
		// Only the text type shows the editable text. Every other type shows the image plus the
		// edit icon.
		if (mExcerpt.type == Constants.DIGEST_TYPE_TEXT)
		{
			iv_digest.setVisibility(View.GONE);
			iv_edit.setVisibility(View.GONE);
			et_digest.setVisibility(View.VISIBLE);
			et_digest.setText(mExcerpt.content);
			et_digest.requestFocus();
		}
		else
		{
			et_digest.setVisibility(View.GONE);
			iv_digest.setVisibility(View.VISIBLE);
			iv_edit.setVisibility(View.VISIBLE);

			Glide.with(this).load(mExcerpt.screenshot).asBitmap().centerCrop()
					.placeholder(R.drawable.ic_placeholder_digest_image).error(R.drawable.ic_placeholder_digest_image).into(new BitmapImageViewTarget(iv_digest)
			{
				// This override is the only place mCropBitmap is set, so re-cropping works only
				// after Glide has delivered a bitmap here.
				@Override protected void setResource(Bitmap resource)
				{
					mCropBitmap = new WeakReference<Bitmap>(resource,rq);//缓存
					iv_digest.setImageBitmap(resource);
				}
			});
		}

		if (!TextUtils.isEmpty(mExcerpt.note))
		{
			et_note.setText(mExcerpt.note);
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_select_chapter:
			{
				// The first click fetches chapters and opens the wheel once they arrive. Later
				// clicks reuse the cache.
				if (Utils.isNullForList(mCatalogs))
				{
					reqCatalogs();
				}
				else
				{
					showSelectCatalogWheelView();
				}
				break;
			}
			case R.id.iv_edit://编辑截图
			{
				showDialog();
				break;
			}
			case R.id.tv_save_send:
			{
				cb_save_not_send.toggle();
				break;
			}
			case R.id.btn_select_digestbook:
			{
				// Created on demand and kept, so an earlier book choice is passed back into the
				// selector. getExcerpt reads excerptedBookId from it.
				if (mTemp == null)
				{
					mTemp = new AddDigestBean();
				}
				//选择要摘录至哪本书
				Intent intent = new Intent(getActivity(), SelectDigestBookActivity.class);
				SelectDigestBookActivity.initArguments(intent, mTemp);
				startActivity(intent);
				break;
			}
			case R.id.cancel://取消截图编辑
			{
				mDialog.dismiss();
				break;
			}
			case R.id.take_gally://打开相册选取
			{
				mDialog.dismiss();
				Intent gallyIntent = new Intent(getActivity(), PhotoPickerActivity.class);
				gallyIntent.putExtra("is_show_camera", false);
				gallyIntent.putExtra("select_mode", 0);
				gallyIntent.putExtra("max_num", 1);

				startActivityForResult(gallyIntent, PICK_PHOTO);

				break;
			}
			case R.id.take_photo://拍照截图
			{
				mDialog.dismiss();
				CameraManager.getInstance().openCamera(getActivity(), Constants.TYPE_FROM_MODIFY_IMAGE_DIGEST);
				break;
			}
			case R.id.cut_image://截取当前图片编辑
			{
				mDialog.dismiss();
				// A non-null reference only shows that a load happened. The worker thread checks
				// again whether the bitmap is still there.
				if (mCropBitmap != null)
					syncCutImage();
				else
					Utils.showToast("图片未加载完成");
				break;
			}
		}
	}

	/* 同步截图 */
	private void syncCutImage()
	{
		// The HUD is shown before the background thread starts. It is dismissed on the UI thread
		// once the save attempt has finished, whether it worked or not.
		final Activity activity = getActivity();
		// The HUD cannot be cancelled, so the user cannot start another action while the save
		// runs.
		kProgressHUD = KProgressHUD.create(getActivity());
		kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(getString(R.string.commit_pls_wait))
				.setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f).show();

		new Thread(new Runnable()
		{
			@Override public void run()
			{
				try
				{
					if (mCropBitmap != null && mCropBitmap.get() != null)
					{
						// An empty returned path counts as failure.
						final String savePath = Utils.saveFileToGetPath(getActivity(), mCropBitmap.get());

						// Showing the toast and processing the image touch the UI, so they run
						// back on the UI thread.
						getActivity().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								dismissCutImageHud();
								if (TextUtils.isEmpty(savePath))
									Utils.showToast("获取图片失败, 请尝试其他替换图片书摘的方式!");
								else
								{
									CameraManager.getInstance().processPhotoItem(getActivity(), new Photo(savePath, System.currentTimeMillis()), null, Constants.TYPE_FROM_MODIFY_IMAGE_DIGEST);
								}
							}
						});
					}
					else
						showCutImageFailed(activity);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// Any exception while saving ends the same way as a missing bitmap: the HUD is
					// dismissed and an error toast is shown.
					showCutImageFailed(activity);
				}
			}
		}).start();
	}

	/**
	 * Nulling the field makes a second call do nothing.
	 */
	private void dismissCutImageHud()
	{
		if (kProgressHUD != null)
		{
			kProgressHUD.dismiss();
			kProgressHUD = null;
		}
	}

	/**
	 * Uses the activity captured before the thread started, not a fresh getActivity() call.
	 */
	private void showCutImageFailed(Activity activity)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				dismissCutImageHud();
				Utils.showToast("获取图片失败, 请尝试其他替换图片书摘的方式!");
			}
		});
	}
	//选择目录
	private void showSelectCatalogWheelView()
	{
		final WheelPopWindow wheelPopWindow = new WheelPopWindow(getActivity(), mCatalogs);
		wheelPopWindow.showPickerWindow(mSelectChapterBtn, 0);
		wheelPopWindow.setOnCompleteClickListener(new WheelPopWindow.OnCompleteClickListener()
		{
            @Override
            public void onCompleteClicked() {
				// Each scroll stop already writes the chapter. Completing writes it again and
				// closes the wheel. A catalog id that is not numeric makes parseInt throw here.
				Catalog catalog = wheelPopWindow.getCurrentData();

				mSelectChapterBtn.setText(catalog.title);
				mExcerpt.menu_id = Integer.parseInt(catalog.id);
				mExcerpt.menu_title = catalog.title;
				wheelPopWindow.dismiss();
            }

            @Override
            public void onItemSelected() {
				Catalog catalog = wheelPopWindow.getCurrentData();

				mSelectChapterBtn.setText(catalog.title);
				mExcerpt.menu_id = Integer.parseInt(catalog.id);
				mExcerpt.menu_title = catalog.title;
            }
        });
	}
	//获取目录
	private void reqCatalogs()
	{
		RequestParams params = new RequestParams();

		params.addFormDataPart("id", mBookId);

		HttpRequest.post("http://api.bookapp.example/book/get_book_menu", params, new HttpCallback<CatalogListResp>(getActivity(), getString(R.string.list_footer_loading))
		{
			@Override public void onRespSuccess(CatalogListResp resp)
			{
				try
				{
					// An empty list leaves mCatalogs unset, so the next click asks again.
					if (Utils.isNullForList(resp.data))
					{
						Utils.showToast(getString(R.string.no_chapter));
					}
					else
					{
						mCatalogs = resp.data;
						showSelectCatalogWheelView();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			// Failures are ignored here; any feedback comes from HttpCallback itself.
			@Override public void onRespFailure(CatalogListResp resp)
			{

			}
		});
	}

	//读取修改后的书摘
	public Excerpt getExcerpt()
	{
		// Copies the view contents back into mExcerpt. This needs the bound views, so it must be
		// called between onCreateView and onDestroyView.
		mExcerpt.content = et_digest.getText().toString().trim();
		mExcerpt.note = et_note.getText().toString().trim();
		mExcerpt.publish_state = cb_save_not_send.isChecked() ? "save" : "publish";
		try
		{
			// For example "12" becomes 12, while "" or "abc" throws and falls back to 0.
			mExcerpt.page_num = Integer.parseInt(et_page_num.getText().toString());
		}
		catch (Exception e)
		{
			mExcerpt.page_num = 0;
		}

		if (mTemp != null)
		{
			mNoteBookId = mTemp.excerptedBookId;
		}
		// Hides the keyboard before the host uses the result.
		Utils.closeInputMethod(getActivity(), et_digest);

		return mExcerpt;
	}

	public long getNoteBookId()
	{
		return mNoteBookId;
	}
	//选择截图方式
	private void showDialog()
	{
		// A new dialog is built on each call, and its buttons route back to this fragment's
		// onClick.
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.dialog_choose_digest_image, null);
		Button take_photo = (Button) view.findViewById(R.id.take_photo);
		Button take_gally = (Button) view.findViewById(R.id.take_gally);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button cut_image = (Button) view.findViewById(R.id.cut_image);
		cut_image.setOnClickListener(this);
		take_photo.setOnClickListener(this);
		take_gally.setOnClickListener(this);
		cancel.setOnClickListener(this);
		mDialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = mDialog.getWindow();
		window.setWindowAnimations(R.style.menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Offsets the window by the full display height.
		wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mDialog.onWindowAttributesChanged(wl);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	private void uploadImg(String path)
	{
		File file = new File(path);
		RequestParams params = new RequestParams();

		// The file is sent as the multipart field "image".
		params.addFormDataPart("image", file);

		HttpRequest.post("http://api.bookapp.example/excerpt/upload_image", params, new HttpCallback<UploadImageResp>(getActivity(), getString(R.string.submit_loading))
		{
			@Override public void onRespSuccess(UploadImageResp resp)
			{
				try
				{
					// The screenshot changes only when the server returns a non-empty URL. The
					// image view then loads a variant of it, made by adding a query string.
					if (!TextUtils.isEmpty(resp.data.url))
					{
						mExcerpt.screenshot = resp.data.url;
						Glide.with(getActivity()).load(mExcerpt.screenshot + "?imageView2/2/w/480/q/85/webp").crossFade().centerCrop()
								.error(R.drawable.ic_placeholder_digest_image).placeholder(R.drawable.ic_placeholder_digest_image).into(iv_digest);
					}
				}
				catch (Exception e)
				{
					// Any exception, such as a response without data, shows a general error toast.
					Utils.showToast(R.string.sys_err);
				}
			}

			@Override public void onRespFailure(UploadImageResp resp)
			{

			}
		});
	}
}
