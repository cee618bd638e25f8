/*
 * Base screen for the clean flows. A subclass sets selectedSize and calls showCleanAnimation. When
 * AnimationActivity returns under request code 888, the result screen opens with a title built
 * from selectedSize and a random footer, and this activity finishes.
 */
package com.lorretec.ztools.phone.view.activity.base;

import android.app.Activity;
import android.content.Intent;

import com.lorretec.ztools.phone.R;
import com.pellenia.ztools.utils.ByteChange;
import com.pellenia.ztools.utils.CommonUtil;
import com.pellenia.ztools.utils.CommonWidgetUtil;

import java.util.Random;

public class DeepCleanBaseActivity extends Activity {

    /**
     * Bytes chosen for cleaning; ByteChange formats it into the result title, so it should be set
     * before showCleanAnimation.
     */
    protected long selectedSize = 0L;

    /**
     * 显示自定义动画
     */
    protected void showCleanAnimation() {
        Intent intent = new Intent(DeepCleanBaseActivity.this, AnimationActivity.class);
        startActivityForResult(intent, 888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode is not checked, so any return from the animation, including a back press,
        // shows the result screen.
        if (requestCode == 888) {
            CommonWidgetUtil.showCleanResultActivity(this, getCleanText(), getBelowText());
            finish();
        }
    }

    /**
     * 清理结果页标题
     *
     * @return 标题
     */
    protected String getCleanText() {
        String size = ByteChange.change(selectedSize);
        return String.format(getString(R.string.main_cleaner_result_title), size);
    }

    /**
     * 清理结果页底部内容
     *
     * @return 底部内容
     */
    protected String getBelowText() {
        // nextInt(15) gives 0..14, so the shown gain is 8..22 percent.
        int randomResult = (new Random().nextInt(15) + 8);
        String size = ByteChange.change(CommonUtil.getDeepCleanSize());

        return String.format("提升%s%%，累计清理 %s", randomResult, size);
    }
}
