/*
 * Pages questions in a ViewPager with one View_item_ViewPager_ZiLiao page per question, built up
 * front by the constructors and kept in the parallel lists listModel and views. instantiateItem
 * fills a page from its QuestionInfo only when that info has a question ID, so the placeholders
 * made by the first constructor stay unfilled until setListModel(list, position) and setViews
 * overwrite a block of 15 entries. notifyDataSetChanged, together with getItemPosition returning
 * POSITION_NONE, makes the pager rebuild every page on each refresh. setPrimaryItem records the
 * page view currently shown at each position.
 */
package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.torsarex.myapplication.model.QuestionInfo;
import com.torsarex.myapplication.ui.view.View_item_ViewPager_ZiLiao;

import java.util.ArrayList;
import java.util.List;

public class XiTiPagerAdapter extends PagerAdapter {
   private Context context;
    private List<View> views;
    /**
     * Same length as views; index i of each list describes page i.
     */
    public List<QuestionInfo> listModel;
    /** 当前显示的视图 */
    public View[] listItemView;
    ExamItem examItem;
    /**
     * Set true by setViewIsLook or through setCommit, and read only through isCommit.
     */
    boolean isCommit = false;

    public boolean isCommit() {
        return isCommit;
    }

    public void setCommit(boolean commit) {
        isCommit = commit;
    }

    /** 显示的视图个数 */
    int pageSize ;


    public ExamItem getExamItem() {
        return examItem;
    }

    public void setExamItem(ExamItem examItem) {
        this.examItem = examItem;
    }

    public List<QuestionInfo> getListModel() {
        return listModel;
    }

    public void setListModel(List<QuestionInfo> listModel) {
        this.listModel = listModel;
    }
    /**
     * Replaces entries in place starting at position*15, so pages are grouped in blocks of 15. For
     * example, position 1 with 15 infos overwrites indices 15 through 29, and that range must
     * already exist in this.listModel.
     */
    public void setListModel(List<QuestionInfo> listModel,int position) {
        if (listModel.size()>this.listModel.size()){

        }
        for (int i=0;i<listModel.size();i++){
            // Removing and then adding at the same index keeps the list size and every other index
            // unchanged.
            this.listModel.remove(position*15+i);
            this.listModel.add(position*15+i,listModel.get(i));
        }
    }

    /**
     * Overwrites views in place starting at position*15, like setListModel. For example, position
     * 2 with three views replaces indices 30, 31 and 32.
     */
    public void setViews(List<View> views,int position) {
        for (int i=0;i<views.size();i++){
            this.views.remove(position*15+i);
            this.views.add(position*15+i,views.get(i));
        }
    }

    public List<View> getViews() {
        return views;
    }

    public interface ExamItem{
        void showIsCollection(int IsCollection);
    }

    //添加空View
    public XiTiPagerAdapter(Context context, int pageSize,int isLook,boolean isExam,String productID){
        this.context = context;
        this.pageSize =pageSize;
        listModel=new ArrayList<>();
        views = new ArrayList<View>();
        for (int i=0;i<pageSize;i++){
            listModel.add(new QuestionInfo());
            View_item_ViewPager_ZiLiao view_item_viewPager_ziLiao= new View_item_ViewPager_ZiLiao(context, isLook,isExam,productID);
            views.add(view_item_viewPager_ziLiao);
        }
        listItemView = new View[pageSize];
    }

    /**
     * type needs at least listModel.size() rows, and row i configures page i's view.
     */
    public XiTiPagerAdapter(Context context, List<QuestionInfo> listModel,int[][] type){
       this.context = context;
        this.pageSize =listModel.size();
        this.listModel=listModel;
        views = new ArrayList<View>();

        for (int i=0;i<listModel.size();i++){
            views.add(new View_item_ViewPager_ZiLiao(context, type[i]));

        }

        listItemView = new View[pageSize];
    }

    /**
     * isLook needs one row per question. isExam, isLianxiti, GroupIndex and productID are passed
     * unchanged to every page view.
     */
    public XiTiPagerAdapter(Context context, List<QuestionInfo> listModel, int[][] isLook, boolean isExam, boolean isLianxiti, int GroupIndex, String productID){
        this.context = context;
        this.pageSize = listModel.size();
        this.listModel=listModel;
        views = new ArrayList<View>();

        for (int i=0;i<listModel.size();i++){
            views.add(new View_item_ViewPager_ZiLiao(context, isLook[i],isExam,isLianxiti,GroupIndex,productID));

        }

        listItemView = new View[pageSize];
    }

    /**
     * 获取当前要显示的视图并显示出来
     *
     */
    @Override
    public Object instantiateItem(View container, int position) {
        // A null question ID marks a placeholder, which is added to the pager without being
        // filled. Otherwise the view's position is set first, then its data, then its inner
        // adapter is refreshed.
        if (listModel.get(position).getQuestionID()!=null){
            View_item_ViewPager_ZiLiao view_item_viewPager_ziLiao = (View_item_ViewPager_ZiLiao) views.get(position);
            view_item_viewPager_ziLiao.setWeizhi(position);
            view_item_viewPager_ziLiao.setView_item_ViewPager_ZiLiao(listModel.get(position));
        XiTiPagerNoZiliaoAdapter pagetAdapter = view_item_viewPager_ziLiao.pagetAdapter;
        pagetAdapter.notifyDataSetChanged();
        }
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    /**
     * 获取要显示的视图个数
     */
    @Override
    public int getCount() {
        return pageSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Set to the page count on each refresh and decremented on each getItemPosition call. Nothing
     * else in this class reads it.
     */
    int mChildCount = 0;

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object while pages exist makes ViewPager destroy and
        // re-instantiate them all on notifyDataSetChanged, which re-runs the fill in
        // instantiateItem.
        if (getCount() > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // listItemView has pageSize slots, so position must be below pageSize.
        listItemView[position] = (View) object;
    }

    /**
     * 获取当前的view
     */
    public View getNowView(int position) {
        return listItemView[position];
    }

    /**
     * Hands the same ToNextPage to every page view, including pages not yet shown.
     */
    public void setNextPage(View_item_ViewPager_ZiLiao.ToNextPage toNextPage){
        for (View v:
                views) {
            ((View_item_ViewPager_ZiLiao)v).setToNextPage_quanbu(toNextPage);
        }
    }
    /**
     * Marks the adapter committed and calls setIsLook(1) on every page view.
     */
    public void setViewIsLook(){
        isCommit=true;
        for (View v:
                views) {
            ((View_item_ViewPager_ZiLiao)v).setIsLook(1);
        }
    }
}
