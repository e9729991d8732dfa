/*
 * Lays out a RecyclerView as a fixed sequence of optional single-row slots: header, header extra,
 * footer, footer extra, bottom, bottom extra, loading, empty, error and network error. A slot
 * exists exactly when its object is non-null, and each slot has its own type parameter, of which
 * only null-ness is used here. getItemCount counts the present slots. The is…Position checks find
 * a slot's index by counting the present slots ahead of it. getItemViewType turns a position into
 * one of the negative TYPE_ constants, onCreateViewHolder sends each type to an abstract factory,
 * and onBindViewHolder sends each position to an abstract bind method for subclasses to fill in.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 实现多种类型视图的RecyclerView.Adapter抽象类。目前支持如下几种视图类型（可以至少存在一种，并且按以下顺序存放）：
 * <p/>
 * <p>普通头部(normal Header)：即通常的一行头部视图，可以与额外的头部视图同时存在</p>
 * <p>额外头部(extra Header)：一般存放额外的头部视图，在顺序上，出现在普通头部视图的后面</p>
 * <p>普通尾部(normal Footer)：即通常的一行底部视图</p>
 * <p>额外尾部(extra Footer)：一般存放额外的底部视图，在顺序上，出现在普通尾部视图的后面</p>
 * <p>底部(bottom)：一般出现在所有常规条目的底部</p>
 * <p>加载视图(loading View)：一般在数据正在加载时显示</p>
 */

public abstract class TypedRecyclerAdapter<VH extends RecyclerView.ViewHolder, H, K, U, W, Q, S, J, F,R, A>
        extends RecyclerView.Adapter<VH> {

    //头部视图类型
    protected static final int TYPE_HEADER = -1;
    //额外头部视图类型
    protected static final int TYPE_HEADER_EXTRA = -21;
    //尾部视图类型
    protected static final int TYPE_FOOTER = -22;
    //额外尾部视图类型
    protected static final int TYPE_FOOTER_EXTRA = -23;
    //底部视图类型
    protected static final int TYPE_BOTTOM = -31;
    //加载视图类型
    protected static final int TYPE_LOADING = -5;
    //空页面
    protected static final int TYPE_EMPTY = -6;
    //错误页面类型
    protected static final int TYPE_ERROR = -7;
    //网络错误页面类型
    protected static final int TYPE_NETWORK_ERROR = -9;
    //底部额外视图类型
    protected static final int TYPE_BOTTOM_EXTRA = -10;

    /**
     * Each slot field holds an arbitrary subclass-chosen object; this class only tests it against
     * null.
     */
    private H header;
    private K headerExtra;
    private U footer;
    private W footerExtra;
    private Q bottom;
    private S bottomExtra;
    private R empty;
    private J loading;
    private A error;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private boolean sticky = false;


    /**
     * Network-error slot; when present, isLastPosition treats the final index as its place.
     */
    private F networkError;



    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unmatched view type leaves holder null, so null is what gets returned after the
        // unchecked cast to VH.
        RecyclerView.ViewHolder holder = null;
        if (isHeaderViewType(viewType)) {
            holder = onCreateHeaderViewHolder(parent, viewType);
        } else if (isHeaderExtraViewType(viewType)) {
            holder = onCreateHeaderExtraViewHolder(parent, viewType);
        } else if (isFooterViewType(viewType)) {
            holder = onCreateFooterViewHolder(parent, viewType);
        } else if (isFooterExtraViewType(viewType)) {
            holder = onCreateFooterExtraViewHolder(parent, viewType);
        } else if (isBottomViewType(viewType)) {
            holder = onCreateBottomViewHolder(parent, viewType);
        } else if (isLoadingViewType(viewType)) {
            holder = onCreateLoadingViewHolder(parent, viewType);
        } else if (isErrorViewType(viewType)) {
            holder = onCreateErrorViewHolder(parent, viewType);
        } else if (isEmptyViewType(viewType)) {
            holder = onCreateEmptyViewHolder(parent, viewType);
        } else if (isNetworkErrorViewType(viewType)) {
            holder = onCreateNetworkErrorViewHolder(parent, viewType);
        } else if (isBottomExtraViewType(viewType)) {
            holder = onCreateBottomExtraViewHolder(parent, viewType);
        }

        return (VH) holder;
    }

    @Override
    public void onBindViewHolder( VH holder, int position) {
        // Position checks run in slot order and the first match wins. A position matching none of
        // these branches is returned without any bind call.
        if (isHeaderPosition(position)) {
            onBindHeaderViewHolder(holder, position);
        } else if (isHeaderExtraPosition(position)) {
            onBindHeaderExtraViewHolder(holder, position);
        } else if (isFooterPosition(position)) {
            onBindFooterViewHolder(holder, position);
        } else if (isFooterExtraPosition(position)) {
            onBindFooterExtraViewHolder(holder, position);
        } else if (isBottomPosition(position)) {
            onBindBottomViewHolder(holder, position);
        } else if (isLoadingPosition(position)) {
            onBindLoadingViewHolder(holder, position);
        } else if (isEmptyPosition(position)) {
            onBindEmptyViewHolder(holder, position);
        } else if (isErrorPosition(position)){
            onBindErrorViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Starts as TYPE_EMPTY, so any position no check claims falls back to the empty type.
        int type = TYPE_EMPTY;
        if (isHeaderPosition(position)) {
            type = TYPE_HEADER;
        } else if (isHeaderExtraPosition(position)) {
            type = TYPE_HEADER_EXTRA;
        } else if (isFooterPosition(position)) {
            type = TYPE_FOOTER;
        } else if (isFooterExtraPosition(position)) {
            type = TYPE_FOOTER_EXTRA;
        } else if (isBottomPosition(position)) {
            type = TYPE_BOTTOM;
        } else if (isLoadingPosition(position)) {
            type = TYPE_LOADING;
        } else if (isEmptyPosition(position)) {
            type = TYPE_EMPTY;
        } else if (isLastPosition(position)) {
            type = TYPE_ERROR;
        } else if (isErrorPosition(position)){
            type = TYPE_NETWORK_ERROR;
        } else if (isNetworkErrorPosition(position)){
            type =TYPE_BOTTOM_EXTRA;
        }

        return type;
    }

    @Override
    public int getItemCount() {
        // One row per non-null slot, at most 10. With every slot null the count is 0 and the list
        // shows nothing. The setters below don't notify RecyclerView, so a changed slot only
        // affects the count when RecyclerView next asks for it.
        int result = 0;
        if (hasHeader()) {
            result++;
        }
        if (hasHeaderExtra()) {
            result++;
        }
        if (hasFooter()) {
            result++;
        }
        if (hasFooterExtra()) {
            result++;
        }
        if (hasBottom()) {
            result++;
        }
        if (hasBottomExtra()) {
            result++;
        }
        if (hasLoading()) {
            result++;
        }
        if (hasEmpty()) {
            result++;
        }
        if (hasError()) {
            result++;
        }
        if (hasNetworkError()){
            result++;
        }
        return result;
    }

    /**
     * 给定的位置参数是否是头部位置
     *
     * @param position 给定的位置
     * @return 是否头部位置
     */
    public boolean isHeaderPosition(int position) {
        // The header, when present, always takes index 0.
        return hasHeader() && position == 0;
    }

    /**
     * 给定的位置参数是否是额外头部位置
     *
     * @param position 给定的位置
     * @return 是否额外头部位置
     */
    public boolean isHeaderExtraPosition(int position) {
        // Header extra follows the header: with both present it is at 1, and without a header it
        // is at 0.
        int extraPos = hasHeader() ? 1 : 0;
        return hasHeaderExtra() && position == extraPos;
    }

    /**
     * 给定的位置参数是否是尾部位置
     *
     * @param position 给定的位置
     * @return 是否是尾部位置
     */
    public boolean isFooterPosition(int position) {
        // Counts the present header slots ahead of the footer: no header but a header extra puts
        // the footer at 1.
        int footerPos = hasHeader() ? 1 : 0;
        if (hasHeaderExtra()) {
            footerPos++;
        }
        return hasFooter() && position == footerPos;
    }

    /**
     * 给定的位置参数是否是额外尾部位置
     *
     * @param position 给定的位置
     * @return 是否是额外尾部位置
     */
    public boolean isFooterExtraPosition(int position) {
        // The offset adds the header, header extra and footer slots that are present, e.g. header
        // plus footer puts the footer extra at 2.
        int footerExtraPos = hasHeader() ? 1 : 0;
        if (hasHeaderExtra()) {
            footerExtraPos++;
        }
        if (hasFooter()) {
            footerExtraPos++;
        }
        return hasFooterExtra() && position == footerExtraPos;
    }

    /**
     * 给定的位置参数是否是底部位置
     *
     * @param position 给定的位置
     * @return 是否是底部位置
     */
    public boolean isBottomPosition(int position) {
        // The offset counts the four slots ahead of it: with header, footer and footer extra set,
        // bottom is at 3.
        int bottomPos = hasHeader() ? 1 : 0;
        if (hasHeaderExtra()) {
            bottomPos++;
        }
        if (hasFooter()) {
            bottomPos++;
        }
        if (hasFooterExtra()) {
            bottomPos++;
        }
        return hasBottom() && position == bottomPos;
    }

    /**
     * 给定的位置参数是否是加载视图位置
     *
     * @param position 给定的位置
     * @return 是否是加载视图位置
     */
    public boolean isLoadingPosition(int position) {
        // The offset counts the header, header extra, footer, footer extra and bottom slots
        // present in front.
        int loadingPos = hasHeader() ? 1 : 0;
        if (hasHeaderExtra()) {
            loadingPos++;
        }
        if (hasFooter()) {
            loadingPos++;
        }
        if (hasFooterExtra()) {
            loadingPos++;
        }
        if (hasBottom()) {
            loadingPos++;
        }
        return hasBottomExtra() && position == loadingPos;
    }

    /**
     * 给定的位置参数是否是空页面位置
     *
     * @param position 给定的位置
     * @return 是否是空页面位置
     */
    public boolean isEmptyPosition(int position){
        // The offset counts the seven slots ahead of it: with only loading and empty set, loading
        // is at 0 and empty is at 1.
        int emptyPos = hasHeader()?1:0;
        if (hasHeaderExtra()){
            emptyPos++;
        }
        if (hasFooter()){
            emptyPos++;
        }
        if (hasFooterExtra()){
            emptyPos++;
        }

        if (hasBottom()){
            emptyPos++;
        }

        if (hasBottomExtra()){
            emptyPos++;
        }
        if (hasLoading()){
            emptyPos++;
        }
        return hasEmpty()&&position == emptyPos;
    }

    /**
     * 给定的位置参数是否是异常视图位置
     *
     * @param position 给定的位置
     * @return 是否是异常视图位置
     */
    public boolean isErrorPosition(int position){
        // The offset counts the header through bottom-extra slots present in front, six kinds in
        // all.
        int errorPos = hasHeader()?1:0;
        if (hasHeaderExtra()){
            errorPos++;
        }
        if (hasFooter()){
            errorPos++;
        }
        if (hasFooterExtra()){
            errorPos++;
        }

        if (hasBottom()){
            errorPos++;
        }

        if (hasBottomExtra()){
            errorPos++;
        }
        return hasLoading()&&position == errorPos;
    }


    /**
     * 给定的位置参数是否是网络异常视图位置
     *
     * @param position 给定的位置
     * @return 是否是网络异常视图位置
     */
    public boolean isNetworkErrorPosition(int position){
        // The offset counts every present slot from the header through empty, eight kinds in all.
        int errorPos = hasHeader()?1:0;
        if (hasHeaderExtra()){
            errorPos++;
        }
        if (hasFooter()){
            errorPos++;
        }
        if (hasFooterExtra()){
            errorPos++;
        }

        if (hasBottom()){
            errorPos++;
        }

        if (hasBottomExtra()){
            errorPos++;
        }

        if (hasLoading()){
            errorPos++;
        }

        if (hasEmpty()){
            errorPos++;
        }
        return hasError()&&position == errorPos;
    }

    //网络异常视图占最后一个位置
    public boolean isLastPosition(int position){
        // Depends on getItemCount, so a subclass overriding the count also moves this slot: with
        // header and network error set, the count is 2 and the last index is 1.
        int lastPos = getItemCount()-1;
        return hasNetworkError()&&position == lastPos;
    }

    /**
     * Each has… check goes through its getter, so a subclass overriding a getter changes the
     * counts and positions too.
     */
    protected boolean hasHeader() {
        return getHeader() != null;
    }

    protected boolean hasHeaderExtra() {
        return getHeaderExtra() != null;
    }

    protected boolean hasFooter() {
        return getFooter() != null;
    }

    protected boolean hasFooterExtra() {
        return getFooterExtra() != null;
    }

    protected boolean hasBottom() {
        return getBottom() != null;
    }

    protected boolean hasBottomExtra() {
        return getBottomExtra() != null;
    }

    protected boolean hasLoading() {
        return getLoading() != null;
    }

    protected boolean hasEmpty(){
        return getEmpty()!=null;
    }

    protected boolean hasError(){
        // There is no getter for error, so its presence is read from the field directly.
        return error != null;
    }

    protected boolean hasNetworkError(){
        return getNetworkError() != null;
    }

    public H getHeader() {
        return header;
    }

    /**
     * Setting or clearing a slot shifts the index of every later slot and changes getItemCount,
     * but RecyclerView is not notified here.
     */
    public void setHeader(H header) {
        this.header = header;
    }

    public K getHeaderExtra() {
        return headerExtra;
    }

    public void setHeaderExtra(K headerExtra) {
        this.headerExtra = headerExtra;
    }

    public U getFooter() {
        return footer;
    }

    public void setFooter(U footer) {
        this.footer = footer;
    }

    public W getFooterExtra() {
        return footerExtra;
    }

    public void setFooterExtra(W footerExtra) {
        this.footerExtra = footerExtra;
    }

    public Q getBottom() {
        return bottom;
    }

    public void setBottom(Q bottom) {
        this.bottom = bottom;
    }

    public S getBottomExtra() {
        return bottomExtra;
    }

    public void setBottomExtra(S bottomExtra) {
        this.bottomExtra = bottomExtra;
    }

    public J getLoading() {
        return loading;
    }

    public void setLoading(J loading) {
        this.loading = loading;
    }

    /**
     * The error slot can be set but has no getter, so subclasses can't read it back through this
     * class.
     */
    public void setError(A error) {
        this.error = error;
    }

    public R getEmpty() {
        return empty;
    }

    public void setEmpty(R empty) {
        this.empty = empty;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public F getNetworkError() {
        return networkError;
    }

    public void setNetworkError(F networkError) {
        this.networkError = networkError;
    }

    protected boolean isHeaderViewType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    protected boolean isHeaderExtraViewType(int viewType) {
        return viewType == TYPE_HEADER_EXTRA;
    }

    protected boolean isFooterViewType(int viewType) {
        return viewType == TYPE_FOOTER;
    }

    protected boolean isFooterExtraViewType(int viewType) {
        return viewType == TYPE_FOOTER_EXTRA;
    }

    protected boolean isBottomViewType(int viewType) {
        return viewType == TYPE_BOTTOM;
    }

    protected boolean isLoadingViewType(int viewType) {
        return viewType == TYPE_LOADING;
    }

    protected boolean isEmptyViewType(int viewType){
        return viewType ==TYPE_EMPTY;
    }

    protected boolean isErrorViewType(int viewType){
        return viewType == TYPE_ERROR;
    }

    protected boolean isNetworkErrorViewType(int viewType){
        return viewType ==TYPE_NETWORK_ERROR;
    }

    protected boolean isBottomExtraViewType(int viewType){
        return viewType == TYPE_BOTTOM_EXTRA;
    }

    /**
     * Subclasses build and fill each slot's holder through these abstract methods; each factory
     * receives the matching TYPE_ constant as viewType.
     */
    protected abstract VH onCreateHeaderViewHolder(ViewGroup parent, int viewType);
    protected abstract void onBindHeaderViewHolder(VH holder, int position);

    protected abstract VH onCreateHeaderExtraViewHolder(ViewGroup parent, int viewType);
    protected abstract void onBindHeaderExtraViewHolder(VH holder, int position);

    protected abstract VH onCreateFooterViewHolder(ViewGroup parent, int viewType);
    protected abstract void onBindFooterViewHolder(VH holder, int position);

    protected abstract VH onCreateFooterExtraViewHolder(ViewGroup parent, int viewType);
    protected abstract void onBindFooterExtraViewHolder(VH holder, int position);

    protected abstract VH onCreateBottomViewHolder(ViewGroup parent,int viewType);
    protected abstract void onBindBottomViewHolder(VH holder, int position);

    protected abstract VH onCreateLoadingViewHolder(ViewGroup parent, int viewType);
    protected abstract  void onBindLoadingViewHolder(VH holder, int position);
    protected abstract VH onCreateEmptyViewHolder(ViewGroup parent,int viewType);
    protected abstract void onBindEmptyViewHolder(VH holder, int position);

    protected abstract VH onCreateErrorViewHolder(ViewGroup parent,int viewType);
    protected abstract void onBindErrorViewHolder(VH holder,int position);

    /**
     * The network-error and bottom-extra slots have factories but no abstract bind method.
     */
    protected abstract VH onCreateNetworkErrorViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateBottomExtraViewHolder(ViewGroup parent, int viewType);

}
