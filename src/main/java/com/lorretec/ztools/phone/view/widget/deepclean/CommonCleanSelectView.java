/*
 * Base for a deep-clean picker: a FrameLayout that builds its content view through the subclass's
 * initContentView and adds it as a child during construction. Subclasses supply loading,
 * select-all and the selected-item queries, while setContentViewListener forwards a change
 * listener to the content view.
 */
package com.lorretec.ztools.phone.view.widget.deepclean;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.ui.widget.expandable.FileExpandableView;
import com.pellenia.ztools.ui.widget.listener.DataSetChangedListener;

import java.util.List;

public abstract class CommonCleanSelectView<T extends FileExpandableView> extends FrameLayout {
    protected T mContentView;
    private List<FileItem> mSelectFileList;
    /**
     * 初始化
     * */
    public void init() {
        // This runs from the base constructor before any subclass field is assigned, so
        // initContentView must not read subclass state.
        mContentView = initContentView();
        addView(mContentView);
    }

    public CommonCleanSelectView(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * 获取初始化内容视图
     * */
    public abstract T initContentView();

    /**
     * 加载文件列表
     * */
    public abstract void loadFileList() ;

    /**
     * 全选或全不选
     * @param isAll 是否全选
     * */
    public abstract void selectAll(boolean isAll);

    /**
     * 获取选中文件的数量
     * */
    public abstract int getSelectListSize();

    /**
     * 获取选中文件物品集
     * */
    public abstract List<FileItem> getSelectFileList();

    /**
     * 设置监听数据集变化
     * */
    public void setContentViewListener(DataSetChangedListener listener){
        // mContentView exists from construction on, so the listener can be set as soon as the view
        // is built.
        this.mContentView.setExpandableListListener(listener);
    }
}
