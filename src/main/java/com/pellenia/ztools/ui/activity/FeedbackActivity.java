/*
 * Collects a feedback description, a contact string, a type from a spinner and one uploaded image,
 * then sends them through FeedBackHelper. Picking an image opens a system chooser, and the chosen
 * file's path goes to ImgUploadHelper. The upload result comes back as a String posted on the
 * default EventBus and is delivered to onUploadImg on the main thread. The activity registers with
 * the bus in onCreate and unregisters in onDestroy. The form can only be submitted once imgUrl
 * holds a non-empty upload result, so the image step must succeed first.
 */
package com.pellenia.ztools.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.pellenia.ztools.common.R;
import com.pellenia.ztools.net.helper.FeedBackHelper;
import com.pellenia.ztools.net.helper.ImgUploadHelper;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.utils.CommonDeviceUtil;
import com.pellenia.ztools.utils.task.SDKTask;
import com.pellenia.ztools.utils.wx.FilePathHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackActivity extends Activity implements View.OnClickListener{
    /**
     * Request code that matches the chooser launched in startChooseImg to its result in
     * onActivityResult.
     */
    private static final int SELECT_ORIGINAL_PIC = 126;
    /**
     * The last picked image; it is kept so that the preview is shown only after its upload
     * succeeds.
     */
    private Uri imgUri;
    private Context mContext;
    /**
     * The file id returned by the upload; an empty value means no image has been uploaded yet, and
     * onFeedBack rejects the form in that case.
     */
    private String imgUrl = "";

    EditText mETDesc, mETContact;
    Button mSubmit;
    ImageView mImgView;
    Spinner mSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_feedback);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void initView(){
        CommonHeaderView headerView = findViewById(R.id.header_view);
        headerView.setLeftIconFinish(this);

        mETDesc = findViewById(R.id.feedback_et_desc);
        mETContact = findViewById(R.id.feedback_et_contact);
        mSubmit = findViewById(R.id.feedback_btn_submit);
        mImgView = findViewById(R.id.feedback_btn_shoot);
        mSpinner = findViewById(R.id.feedback_type);

        mImgView.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id  = v.getId();
        if (id == R.id.feedback_btn_submit) {
            onFeedBack();
        } else if (id == R.id.feedback_btn_shoot) {
            startChooseImg();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on resultCode, so any non-OK result, including a cancelled chooser, shows
        // the failure toast whatever the request code.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == SELECT_ORIGINAL_PIC) {
                    try {
                        // Any exception while resolving the path or starting the upload is only
                        // printed, so the user sees no toast for it here.
                        imgUri = data.getData();
                        String path = FilePathHelper.getUriAbsolutePath(mContext, imgUri);
                        // A URI that cannot be mapped to a file path is ignored: no upload starts
                        // and imgUrl keeps its previous value.
                        if (path != null) {
                            File img = new File(path);
                            ImgUploadHelper.getInstance().uploadImg(img);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                Toast.makeText(this, getText(R.string.file_choose_fail), Toast.LENGTH_SHORT).show();
                break;

        }
    }

    private void startChooseImg(){
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(i, "选择图片"), SELECT_ORIGINAL_PIC);
    }

    private void onFeedBack(){
        // The checks run in the order description, image, contact; the first one that is missing
        // shows its toast and stops the submission.
        if (TextUtils.isEmpty(mETDesc.getText())) {
            Toast.makeText(this, getText(R.string.need_feedback_content), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            Toast.makeText(this, getText(R.string.need_feedback_pic), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mETContact.getText())) {
            Toast.makeText(this, getText(R.string.need_feedback_contact), Toast.LENGTH_SHORT).show();
            return;
        }
        // The callbacks do their UI work by posting it through SDKTask.runOnMainThread, while the
        // imgUrl reset runs directly on the calling thread.
        FeedBackHelper.FeedBackListener listener = new FeedBackHelper.FeedBackListener() {
            @Override
            public void onFeedBackSuccess() {
                // Clearing imgUrl means another image must be uploaded before the next submission.
                imgUrl = "";
                SDKTask.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, getText(R.string.thanks_for_feedback), Toast.LENGTH_SHORT).show();
                        mImgView.setImageDrawable(null);
                        mETDesc.setText("");
                        mETContact.setText("");
                    }
                });
            }

            @Override
            public void onFeedBackFail() {
                SDKTask.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, getText(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
            

        // The spinner position is zero-based, so adding 1 makes the first entry type 1; for
        // example, the third item is sent as 3.
        FeedBackHelper.getInstance(listener)
                        .feedback(getPackageName(), CommonDeviceUtil.getDeviceId(mContext),
                        mSpinner.getSelectedItemPosition() + 1, mETDesc.getText().toString(),
                        mETContact.getText().toString(), imgUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImg(String imgString){
        // With EventBus, this method receives every String posted to the default bus. An empty
        // string means the upload failed; any other value is taken as the uploaded file id.
        if (imgString.equals("")) {
            Toast.makeText(this, getText(R.string.pic_upload_fail), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getText(R.string.pic_upload_success), Toast.LENGTH_SHORT).show();
            // 保存上传后的文件id
            imgUrl = imgString;
            // 显示预览
            if (imgUri != null) {
                // imgUri is whichever image was picked most recently, so the preview matches the
                // last pick.
                mImgView.setImageURI(imgUri);
            }

        }
    }
}
