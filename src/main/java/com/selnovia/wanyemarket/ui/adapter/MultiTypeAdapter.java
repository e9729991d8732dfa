/*
 * Lays out a RecyclerView as a fixed sequence of optional single rows around one repeated list.
 * The order is header, subHeader, footer, subFooter, sections A to I, then the items, then
 * sectionJ as the final row. A slot appears only while its value is non-null, and each position
 * predicate finds its row by counting the present slots before it, so getItemCount,
 * getItemViewType and onBindViewHolder all derive from the same null checks. getItemViewType picks
 * a type, onCreateViewHolder turns it into a holder through an abstract create method, and
 * onBindViewHolder re-tests the position to call the matching abstract bind method.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Each slot has its own data type: H header, T subHeader, K footer, U subFooter, W sectionA, N
 * sectionB, Q sectionC, Y the value behind getSectionD, V sectionE, G sectionF, L sectionG, S the
 * value behind getSectionH, J sectionI, R the element type of items and F sectionJ. VH is the
 * holder type every create method returns.
 */
public abstract class MultiTypeAdapter<VH extends RecyclerView.ViewHolder, H, T, K, U, W, N, Q, Y, V, G, L, S, J, R, F>
        extends RecyclerView.Adapter<VH>
{
    /**
     * View type ids are negative and must stay distinct from one another. onCreateViewHolder tests
     * them in a fixed order and sends a type to the first create method whose predicate matches
     * it.
     */
    protected static final int TYPE_HEADER = -1;//头view
    protected static final int TYPE_SUB_HEADER = -2;
    protected static final int TYPE_FOOTER = -21;
    protected static final int TYPE_SUB_FOOTER = -22;
    protected static final int TYPE_SECTION_A = -23;
    protected static final int TYPE_SECTION_B = -32;
    protected static final int TYPE_SECTION_C = -31;
    protected static final int TYPE_SECTION_D = -10;
    protected static final int TYPE_SECTION_E = -3;
    protected static final int TYPE_SECTION_F = -4;
    protected static final int TYPE_SECTION_G = -8;

    protected static final int TYPE_ITEM = -5;//列表项目
    /**
     * getItemViewType returns TYPE_DEFAULT for positions that no predicate claims, which covers
     * every row of the items list.
     */
    protected static final int TYPE_DEFAULT = -6;

    /**
     * TYPE_SECTION_H is the sectionH row (bindSectionHViewHolder); TYPE_ITEM the sectionI row just
     * before the items (bindItemViewHolder).
     */
    protected static final int TYPE_SECTION_H = -61;//小版块
    protected static final int TYPE_SECTION_I = -7;//小版块

    /**
     * A slot counts as present only while its field is non-null, and the has methods test nothing
     * else. Setting a slot to null therefore drops its row and shifts every later position down by
     * one.
     */
    private H header;
    private T subHeader;
    private K footer;
    private U subFooter;
    private W sectionA;
    private N sectionB;
    private Q sectionC;
    /**
     * This field, named sectionD and of type S, is the one that getSectionH and setSectionH read
     * and write.
     */
    private S sectionD;
    /**
     * sectionD2, of type Y, backs getSectionD and setSectionD, so it decides whether the D row
     * exists.
     */
    private Y sectionD2;
    private V sectionE;
    private G sectionF;
    private L sectionG;
    private J sectionI;

    private boolean loaded = false;//页面是否加载完毕

    /**
     * The repeated rows. A null list adds no rows; an empty list also adds none, but hasItems
     * still counts it as present.
     */
    private List<R> items;
    /**
     * When non-null, sectionJ occupies the last position, which isLastPosition finds from
     * getItemCount.
     */
    private F sectionJ;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            return createHeaderViewHolder(parent, viewType);
        }
        if (isSubHeaderType(viewType)) {
            return createSubHeaderViewHolder(parent, viewType);
        } else if(isFooterType(viewType)) {
            return createFooterViewHolder(parent, viewType);
        } else if(isSubFooterType(viewType)) {
            return createSubFooterViewHolder(parent, viewType);
        } else if(isSectionAType(viewType)) {
            return createSectionAViewHolder(parent, viewType);
        } else if(isSectionBType(viewType)) {
            return createSectionBViewHolder(parent, viewType);
        } else if(isSectionCType(viewType)) {
            return createSectionCViewHolder(parent, viewType);
        } else if(isSectionDType(viewType)) {
            return createSectionDViewHolder(parent, viewType);
        } else if(isSectionEType(viewType)) {
            return createSectionEViewHolder(parent, viewType);
        } else if(isSectionFType(viewType)) {
            return createSectionFViewHolder(parent, viewType);
        } else if(isSectionGType(viewType)) {
            return createSectionGViewHolder(parent, viewType);
        } else if(isSectionHType(viewType)) {
            return createSectionHViewHolder(parent, viewType);
        } else if(isItemType(viewType)) {
            return createItemViewHolder(parent, viewType);
        } else if(isSectionIType(viewType)) {
            return createSectionIViewHolder(parent, viewType);
        }else {
            return createDefaultViewHolder(parent, viewType);
        }
    }
    @Override
    public void onBindViewHolder(VH holder, int position) {
        //头部布局
        if(isHeaderPosition(position)) {
            bindHeaderViewHolder(holder, position);
            //子头部布局
        } else if(isSubHeaderPosition(position)) {
            bindSubHeaderViewHolder(holder, position);
            //底部布局
        } else if(isFooterPosition(position)) {
            bindFooterViewHolder(holder, position);
        } else if(isSubFooterPosition(position)) {
            bindSubFooterViewHolder(holder, position);
            //A版块
        } else if(isSectionAPosition(position)) {
            bindSectionAViewHolder(holder, position);
            //B版块
        } else if(isSectionBPosition(position)) {
            bindSectionBViewHolder(holder, position);
            //C版块
        } else if(isSectionCPosition(position)) {
            bindSectionCViewHolder(holder, position);
            //D版块
        } else if(isSectionDPosition(position)) {
            bindSectionDViewHolder(holder, position);
            //E、F、G版块
        } else if(isSectionEPosition(position)) {
            bindSectionEViewHolder(holder, position);
        } else if(isSectionFPosition(position)) {
            bindSectionFViewHolder(holder, position);
        } else if(isSectionGPosition(position)) {
            bindSectionGViewHolder(holder, position);
        } else if(isSectionHPosition(position)) {
            bindSectionHViewHolder(holder, position);
        } else if(isLastPosition(position)) {
            bindSectionIViewHolder(holder, position);
        } else if(isSectionIPosition(position)) {
            //内容布局
            bindItemViewHolder(holder, position);
        }else {
            // Every row of the items list lands here, since no earlier predicate matches it.
            // Subclasses map the adapter position to a list element with getItem.
            bindDefaultViewHolder(holder, position);
        }
    }
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_DEFAULT;
        if(isHeaderPosition(position)) {
            type = TYPE_HEADER;
        } else if(isSubHeaderPosition(position)) {
            type = TYPE_SUB_HEADER;
        } else if(isFooterPosition(position)) {
            type = TYPE_FOOTER;
        } else if(isSubFooterPosition(position)) {
            type = TYPE_SUB_FOOTER;
        } else if(isSectionAPosition(position)) {
            type = TYPE_SECTION_A;
        } else if(isSectionBPosition(position)) {
            type = TYPE_SECTION_B;
        } else if(isSectionCPosition(position)) {
            type = TYPE_SECTION_C;
        } else if(isSectionDPosition(position)) {
            type = TYPE_SECTION_D;
        } else if(isSectionEPosition(position)) {
            type = TYPE_SECTION_E;
        } else if(isSectionFPosition(position)) {
            type = TYPE_SECTION_F;
        } else if(isSectionGPosition(position)) {
            type = TYPE_SECTION_G;
        } else if(isSectionHPosition(position)) {
            type = TYPE_SECTION_H;
        } else if(isLastPosition(position)) {
            type = TYPE_SECTION_I;
        } else if(isSectionIPosition(position)) {
            type = TYPE_ITEM;
        }
        return type;
    }
    @Override
    public int getItemCount() {
        int itemCount = 0;
        if(hasHeader()) itemCount = itemCount + 1;
        if(hasSubHeader()) itemCount = itemCount + 1;
        if(hasFooter()) itemCount = itemCount + 1;
        if(hasSubFooter()) itemCount = itemCount + 1;
        if(hasSectionA()) itemCount = itemCount + 1;
        if(hasSectionB()) itemCount = itemCount + 1;
        if(hasSectionC()) itemCount = itemCount + 1;
        if(hasSectionD()) itemCount = itemCount + 1;
        if(hasSectionE()) itemCount = itemCount + 1;
        if(hasSectionF()) itemCount = itemCount + 1;
        if(hasSectionG()) itemCount = itemCount + 1;
        if(hasSectionH()) itemCount = itemCount + 1;
        if(hasSectionI()) itemCount = itemCount + 1;
        //重复数据项数量
        if(hasItems()) itemCount = itemCount + items.size();
        if(hasSectionJ()) itemCount = itemCount + 1;
        return itemCount;
    }
    //定义的各种界面的判断类型方法
    //region
    protected boolean isHeaderType(int viewType) {
        return viewType == TYPE_HEADER;
    }
    protected boolean isSubHeaderType(int viewType) {
        return viewType == TYPE_SUB_HEADER;
    }
    protected boolean isFooterType(int viewType) {
        return viewType == TYPE_FOOTER;
    }
    protected boolean isSubFooterType(int viewType) {
        return viewType == TYPE_SUB_FOOTER;
    }
    protected boolean isSectionAType(int viewType) {
        return viewType == TYPE_SECTION_A;
    }
    protected boolean isSectionBType(int viewType) {
        return viewType == TYPE_SECTION_B;
    }
    protected boolean isSectionCType(int viewType) {
        return viewType == TYPE_SECTION_C;
    }
    protected boolean isSectionDType(int viewType) {
        return viewType == TYPE_SECTION_D;
    }
    protected boolean isSectionEType(int viewType) {
        return viewType == TYPE_SECTION_E;
    }
    protected boolean isSectionFType(int viewType) {
        return viewType == TYPE_SECTION_F;
    }
    protected boolean isSectionGType(int viewType) {
        return viewType == TYPE_SECTION_G;
    }
    protected boolean isItemType(int viewType) {
        return viewType == TYPE_ITEM;
    }
    protected boolean isSectionHType(int viewType) {
        return viewType == TYPE_SECTION_H;
    }
    protected boolean isSectionIType(int viewType) {
        return viewType == TYPE_SECTION_I;
    }
    protected boolean isDefaultType(int viewType) {
        return viewType == TYPE_DEFAULT;
    }
    //endregion
    //定义的各种界面的判断位置方法
    //region
    public boolean isHeaderPosition(int position) {
        // Position predicates follow the slot order header, subHeader, footer, subFooter, A to H,
        // I. Each adds one for every present slot earlier in that order and compares the position
        // with the sum, so the footer and subFooter rows sit near the top, right after the
        // headers.
        return this.hasHeader() && position == 0;
    }
    public boolean isSubHeaderPosition(int position) {
        // The sub-header lands at position 1 when a header exists and at 0 otherwise.
        return this.hasHeader() ? (this.hasSubHeader() && position == 1) : this.hasSubHeader() && position == 0;
    }
    /**
     * With header and subHeader both set the footer is position 2; with neither set it is position
     * 0.
     */
    public boolean isFooterPosition(int position) {
        int index = 0;
        if(hasHeader()) index = index + 1;
        if(hasSubHeader()) index = index + 1;
        return hasFooter() && position == index;
    }
    public boolean isSubFooterPosition(int position) {
        int index = 0;
        if(hasHeader()) index = index + 1;
        if(hasSubHeader()) index = index + 1;
        if(hasFooter()) index = index + 1;
        return hasSubFooter() && position == index;
    }
    public boolean isSectionAPosition(int position) {
        int index = 0;
        if(hasHeader()) index = index + 1;
        if(hasSubHeader()) index = index + 1;
        if(hasFooter()) index = index + 1;
        if(hasSubFooter()) index = index + 1;
        return hasSectionA() && position == index;
    }
    public boolean isSectionBPosition(int position) {
        int index = 0;
        if(hasHeader()) index = index + 1;
        if(hasSubHeader()) index = index + 1;
        if(hasFooter()) index = index + 1;
        if(hasSubFooter()) index = index + 1;
        if(hasSectionA()) index = index + 1;
        return hasSectionB() && position == index;
    }
    public boolean isSectionCPosition(int position) {
        int index = 0;
        if(hasHeader()) index = index + 1;
        if(hasSubHeader()) index = index + 1;
        if(hasFooter()) index = index + 1;
        if(hasSubFooter()) index = index + 1;
        if(hasSectionA()) index = index + 1;
        if(hasSectionB()) index = index + 1;
        return hasSectionC() && position == index;
    }
    public boolean isSectionDPosition(int position) {
        int index = 0;
        if(hasHeader()) index = index + 1;
        if(hasSubHeader()) index = index + 1;
        if(hasFooter()) index = index + 1;
        if(hasSubFooter()) index = index + 1;
        if(hasSectionA()) index = index + 1;
        if(hasSectionB()) index = index + 1;
        if(hasSectionC()) index = index + 1;
        return hasSectionD() && position == index;
    }
    public boolean isSectionEPosition(int position) {
        int index = 0;
        if(hasHeader()) index = index + 1;
        if(hasSubHeader()) index = index + 1;
        if(hasFooter()) index = index + 1;
        if(hasSubFooter()) index = index + 1;
        if(hasSectionA()) index = index + 1;
        if(hasSectionB()) index = index + 1;
        if(hasSectionC()) index = index + 1;
        if(hasSectionD()) index = index + 1;
        return hasSectionE() && position == index;
    }
    public boolean isSectionFPosition(int position) {
        int index = 0;
        if(hasHeader()) index = index + 1;
        if(hasSubHeader()) index = index + 1;
        if(hasFooter()) index = index + 1;
        if(hasSubFooter()) index = index + 1;
        if(hasSectionA()) index = index + 1;
        if(hasSectionB()) index = index + 1;
        if(hasSectionC()) index = index + 1;
        if(hasSectionD()) index = index + 1;
        if(hasSectionE()) index = index + 1;
        return hasSectionF() && position == index;
    }
    public boolean isSectionGPosition(int position) {
        int index = 0;
        if(hasHeader()) index = index + 1;
        if(hasSubHeader()) index = index + 1;
        if(hasFooter()) index = index + 1;
        if(hasSubFooter()) index = index + 1;
        if(hasSectionA()) index = index + 1;
        if(hasSectionB()) index = index + 1;
        if(hasSectionC()) index = index + 1;
        if(hasSectionD()) index = index + 1;
        if(hasSectionE()) index = index + 1;
        if(hasSectionF()) index = index + 1;
        return hasSectionG() && position == index;
    }
    public boolean isSectionHPosition(int position) {
        int index = 0;
        if(hasHeader()) index = index + 1;
        if(hasSubHeader()) index = index + 1;
        if(hasFooter()) index = index + 1;
        if(hasSubFooter()) index = index + 1;
        if(hasSectionA()) index = index + 1;
        if(hasSectionB()) index = index + 1;
        if(hasSectionC()) index = index + 1;
        if(hasSectionD()) index = index + 1;
        if(hasSectionE()) index = index + 1;
        if(hasSectionF()) index = index + 1;
        if(hasSectionG()) index = index + 1;
        return hasSectionH() && position==index;
    }
    /**
     * Matches only the first row of the items list, the index right after sectionI; later item
     * rows return false. With header, sectionI and items present, position 2 is true and position
     * 3 is false.
     */
    public boolean isItemPosition(int position) {
        int index = 0;
        if(hasHeader()) {
            index = index + 1;
        }
        if(hasSubHeader()) {
            index = index + 1;
        }
        if(hasFooter()) {
            index = index + 1;
        }
        if(hasSubFooter()) {
            index = index + 1;
        }
        if(hasSectionA()) {
            index = index + 1;
        }
        if(hasSectionB()) {
            index = index + 1;
        }
        if(hasSectionC()) {
            index = index + 1;
        }
        if(hasSectionD()) {
            index = index + 1;
        }
        if(hasSectionE()) {
            index = index + 1;
        }
        if(hasSectionF()) {
            index = index + 1;
        }
        if(hasSectionG()) {
            index = index + 1;
        }
        if(hasSectionH()) {
            index = index + 1;
        }if(hasSectionI()) {
            index = index + 1;
        }

        return hasItems() && position==index;
    }
    /**
     * The index counts every slot through H, so sectionI follows H directly. With only header and
     * sectionI set, it is position 1.
     */
    public boolean isSectionIPosition(int position) {
        int index = 0;
        if(hasHeader()) index = index + 1;
        if(hasSubHeader()) index = index + 1;
        if(hasFooter()) index = index + 1;
        if(hasSubFooter()) index = index + 1;
        if(hasSectionA()) index = index + 1;
        if(hasSectionB()) index = index + 1;
        if(hasSectionC()) index = index + 1;
        if(hasSectionD()) index = index + 1;
        if(hasSectionE()) index = index + 1;
        if(hasSectionF()) index = index + 1;
        if(hasSectionG()) index = index + 1;
        if(hasSectionH()) index = index + 1;
        return hasSectionI() && position==index;
    }

    /**
     * False whenever sectionJ is null. Otherwise it is true only for getItemCount() - 1, so with 8
     * rows it matches position 7.
     */
    public boolean isLastPosition(int position) {
       return hasSectionJ()&&(position==(getItemCount()-1));
    }
    //endregion
    //获取各部分数据的方法,此方法需要重头获取
    public R getItem(int position) {
        if(hasHeader() && hasItems()) position--;
        if(hasSubHeader() && hasItems())position--;
        if(hasFooter() && hasItems()) position--;
        if(hasSubFooter() && hasItems()) position--;
        if(hasSectionA() && hasItems()) position--;
        if(hasSectionB() && hasItems()) position--;
        if(hasSectionC() && hasItems()) position--;
        if(hasSectionD() && hasItems()) position--;
        if(hasSectionE() && hasItems()) position--;
        if(hasSectionF() && hasItems()) position--;
        if(hasSectionG() && hasItems()) position--;
        if(hasSectionH() && hasItems()) position--;
        if(hasSectionI() && hasItems()) position--;
        return items.get(position);
    }
    //判断的子方法
    protected boolean hasHeader() {
        return getHeader() != null;
    }
    protected boolean hasSubHeader() {
        return getSubHeader() != null;
    }
    protected boolean hasFooter() {
        return getFooter() != null;
    }
    protected boolean hasSubFooter() {
        return getSubFooter() != null;
    }
    protected boolean hasSectionA() {
        return getSectionA() != null;
    }
    protected boolean hasSectionB() {
        return getSectionB() != null;
    }
    protected boolean hasSectionC() {
        return getSectionC() != null;
    }
    protected boolean hasSectionD() {
        return getSectionD() != null;
    }
    protected boolean hasSectionE() {
        return getSectionE() != null;
    }
    protected boolean hasSectionF() {
        return getSectionF() != null;
    }
    protected boolean hasSectionG() {
        return getSectionG() != null;
    }
    protected boolean hasSectionH(){
        return getSectionH()!=null;
    }
    protected boolean hasSectionI() {
        return getSectionI() != null;
    }
    protected boolean hasItems() {
        return getItems() != null;
    }
    protected boolean hasSectionJ() {
        return getSectionJ()!=null;
    }

    //region
    public H getHeader() {
        return header;
    }

    public void setHeader(H header) {
        this.header = header;
    }

    public T getSubHeader() {
        return subHeader;
    }

    public void setSubHeader(T subHeader) {
        this.subHeader = subHeader;
    }

    public K getFooter() {
        return footer;
    }

    public void setFooter(K footer) {
        this.footer = footer;
    }

    public U getSubFooter() {
        return subFooter;
    }

    public void setSubFooter(U subFooter) {
        this.subFooter = subFooter;
    }

    public W getSectionA() {
        return sectionA;
    }

    public void setSectionA(W sectionA) {
        this.sectionA = sectionA;
    }

    public N getSectionB() {
        return sectionB;
    }

    public void setSectionB(N sectionB) {
        this.sectionB = sectionB;
    }

    public Q getSectionC() {
        return sectionC;
    }

    public void setSectionC(Q sectionC) {
        this.sectionC = sectionC;
    }

    public Y getSectionD() {
        return sectionD2;
    }

    public void setSectionD(Y sectionD) {
        this.sectionD2 = sectionD;
    }

    public V getSectionE() {
        return sectionE;
    }

    public void setSectionE(V sectionE) {
        this.sectionE = sectionE;
    }

    public G getSectionF() {
        return sectionF;
    }

    public void setSectionF(G sectionF) {
        this.sectionF = sectionF;
    }

    public L getSectionG() {
        return sectionG;
    }

    public void setSectionG(L sectionG) {
        this.sectionG = sectionG;
    }

    public S getSectionH() {
        return sectionD;
    }

    public void setSectionH(S sectionH) {
        this.sectionD = sectionH;
    }
    public J getSectionI() {
        return sectionI;
    }

    public void setSectionI(J sectionI) {
        this.sectionI = sectionI;
    }
    public List<R> getItems() {
        return items;
    }

    /**
     * The list is stored by reference. getItemCount reads its size on each call, so adding
     * elements to it changes the row count at once.
     */
    public void setItems(List<R> items) {
        this.items = items;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public F getSectionJ() {
        return sectionJ;
    }

    public void setSectionJ(F sectionJ) {
        this.sectionJ = sectionJ;
    }
//endregion
    protected abstract VH createHeaderViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindHeaderViewHolder(VH holder, int position);

    protected abstract VH createSubHeaderViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindSubHeaderViewHolder(VH holder, int position);

    protected abstract VH createFooterViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindFooterViewHolder(VH holder, int position);

    protected abstract VH createSubFooterViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindSubFooterViewHolder(VH holder, int position);

    protected abstract VH createSectionAViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindSectionAViewHolder(VH holder, int position);

    protected abstract VH createSectionBViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindSectionBViewHolder(VH holder, int position);

    protected abstract VH createSectionCViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindSectionCViewHolder(VH holder, int position);

    protected abstract VH createSectionDViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindSectionDViewHolder(VH holder, int position);

    protected abstract VH createSectionEViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindSectionEViewHolder(VH holder, int position);

    protected abstract VH createSectionFViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindSectionFViewHolder(VH holder, int position);

    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindItemViewHolder(VH holder, int position);

    protected abstract VH createSectionGViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindSectionGViewHolder(VH holder, int position);

    protected abstract VH createSectionHViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindSectionHViewHolder(VH holder, int position);

    /**
     * This pair builds and binds the repeated item rows and any position that no slot predicate
     * claims.
     */
    protected abstract VH createDefaultViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindDefaultViewHolder(VH holder, int position);

    /**
     * This pair serves the final sectionJ row, which getItemViewType types as TYPE_SECTION_I.
     */
    protected abstract  VH createSectionIViewHolder(ViewGroup parent, int viewType);
    protected abstract  void bindSectionIViewHolder(VH holder,int position);

}
