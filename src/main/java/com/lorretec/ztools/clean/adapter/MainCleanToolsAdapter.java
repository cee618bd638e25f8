/*
 * Renders the main page's tool cards, each with an icon, a title, an HTML description and an
 * action button whose text, visibility and colour scheme come from the item. Each bind attaches a
 * fresh OnActionClickListener to the button, which records a tracking event and opens the matching
 * tool screen for the card's entry type. onToolsFinishEvent takes a ToolsEvent and patches the
 * matching card's fields, then redraws that row. Cards are changed through these events, for
 * example the QQ clean size that QQCleanAdapter posts.
 */
package com.lorretec.ztools.clean.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lorretec.ztools.clean.bean.MainCleanItemBean;
import com.lorretec.ztools.clean.bean.event.ToolsEvent;
import com.lorretec.ztools.clean.view.activity.AppManageActivity;
import com.lorretec.ztools.clean.view.activity.CameraScanActivity;
import com.lorretec.ztools.clean.view.activity.NetworkActivity;
import com.lorretec.ztools.clean.view.activity.NotificationCleanActivity;
import com.lorretec.ztools.clean.view.activity.QQCleanActivity;
import com.pellenia.ztools.adapter.CommonRecycleAdapter;
import com.pellenia.ztools.adapter.CommonViewHolder;
import com.pellenia.ztools.utils.ResourceUtil;
import com.pellenia.ztools.utils.installs.InstallsManager;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.upward.all.clean.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainCleanToolsAdapter extends CommonRecycleAdapter<MainCleanItemBean> {

    public MainCleanToolsAdapter(Context context, List<MainCleanItemBean> list) {
        super(context, R.layout.cleaner_item_main_tools, list);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, MainCleanItemBean item) {
        // Every view id is resolved by resource name through ResourceUtil on each bind. The action
        // button's visibility value comes straight from the item.
        holder.setImageResource(ResourceUtil.getId(getContext(), "iv_icon"),item.getEntryIconLayoutId())
                .setText(ResourceUtil.getId(getContext(), "tv_title"),item.getEntryTitle())
                .setText(ResourceUtil.getId(getContext(), "tv_desc"),Html.fromHtml(item.getEntryDesc()))
                .setText(ResourceUtil.getId(getContext(), "tv_action"),item.getEntryAction())
                .setViewVisibility(ResourceUtil.getId(getContext(), "tv_action"),item.getButtonVisibility());
        // A new listener is set on every bind, so a recycled row always acts on the item it
        // currently shows, never on one bound earlier.
        holder.getViewById(ResourceUtil.getId(getContext(), "tv_action")).setOnClickListener(new OnActionClickListener(getContext(),item));
        // Yellow cards get the yellow background with orange text; all others get the default
        // background with blue text. Both branches set both properties, so a recycled row carries
        // no leftover styling.
        if (item.isYellowButton()) {
            holder.setViewBackground(ResourceUtil.getId(getContext(), "tv_action"), R.drawable.bg_main_tools_action_yellow);
            holder.setTextViewColor(ResourceUtil.getId(getContext(), "tv_action"), getContext().getResources().getColor(R.color.text_orange));
        } else {
            holder.setViewBackground(ResourceUtil.getId(getContext(), "tv_action"), R.drawable.bg_main_tools_action);
            holder.setTextViewColor(ResourceUtil.getId(getContext(), "tv_action"), getContext().getResources().getColor(R.color.button_text_blue));
        }
    }

    /**
     * Updates only the first card whose entry type matches, then redraws that index.
     */
    public void onToolsFinishEvent(ToolsEvent event){
        List<MainCleanItemBean> items = getItemList();
        int i;
        for (i = 0; i < items.size(); i++) {
            MainCleanItemBean item = items.get(i);
            if(item.getEntryType() == event.type){
                // An empty subTitle or entryAction, or an icon of -1, means keep the current
                // value. needVideoUnlock and buttonVisibility are always overwritten. For example,
                // an event with an empty subTitle, icon -1 and needVideoUnlock true keeps the text
                // and icon and only turns the button yellow and sets its visibility.
                if(!TextUtils.isEmpty(event.subTitle)){
                    item.setEntryDesc(event.subTitle);
                }
                if(event.icon != -1){
                    item.setEntryIconLayoutId(event.icon);
                }
                if (!TextUtils.isEmpty(event.entryAction)){
                    item.setEntryAction(event.entryAction);
                }
                item.setYellowButton(event.needVideoUnlock);
                item.setButtonVisibility(event.buttonVisibility);
                items.set(i, item);
                break;
            }
        }
        notifyItemChanged(i,items);
    }

    /**
     * Static listener that holds the context and the item captured when the row was bound; its
     * switch on the item's entry type decides which screen to open.
     */
    private static class OnActionClickListener implements View.OnClickListener {

        private final MainCleanItemBean mItemBean;
        private final Context mContext;

        public OnActionClickListener(Context context, MainCleanItemBean itemBean) {
            this.mContext = context;
            this.mItemBean = itemBean;
        }

        @Override
        public void onClick(View v) {
            switch (mItemBean.getEntryType()) {
                case ToolsEvent.Type.QQ_CLEAN:
                    // The tap is tracked before the checks below, so it is recorded even when the
                    // screen does not open.
                    TrackUtils.track("home_click_qq");
                    // The QQ cleaner opens only when EasyPermissions reports external-storage
                    // write permission as granted and InstallsManager finds a QQ client; each
                    // failed check shows its own toast instead.
                    if(!EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        Toast.makeText(mContext,R.string.enable_write_permission,Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (InstallsManager.isQQClientAvailable(mContext)) {
                        mContext.startActivity(new Intent(mContext, QQCleanActivity.class));
                    } else {
                        Toast.makeText(mContext, R.string.main_tool_qqclean_unavailable, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ToolsEvent.Type.NETSPEED:
                    TrackUtils.track("home_click_network");
                    mContext.startActivity(new Intent(mContext, NetworkActivity.class));
                    break;
                case ToolsEvent.Type.NOTIFY:
                    TrackUtils.track("home_click_notification");
                    mContext.startActivity(new Intent(mContext, NotificationCleanActivity.class));
                    break;
                case ToolsEvent.Type.CAMERA:
                    TrackUtils.track("home_click_camera");
                    mContext.startActivity(new Intent(mContext, CameraScanActivity.class));
                    break;
                case ToolsEvent.Type.APP:
                    TrackUtils.track("home_click_application");
                    mContext.startActivity(new Intent(mContext, AppManageActivity.class));
                    break;
                // Entry types with no case here ignore the tap.
                default:
                    break;
            }
        }
    }
}
