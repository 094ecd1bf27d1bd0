/*
 * Tracks paged list data: the current page number, the page size, the total count and the items
 * gathered so far, plus a refreshing flag that decides whether the next page replaces the list or
 * extends it. setRefreshing(true) rewinds to the default page and size, and the next addPage
 * clears the items and ends the refresh. Otherwise addPage accepts only the next page in sequence.
 */
package app.adapter;

import ble.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class PageDataContainer <T>{

    public int defCurrent;
    public int defSize;

    public boolean refreshing;

    public long total;
    public int size;
    public int current;
    public List<T> data = new ArrayList<>();

    public PageDataContainer(int defCurrent,int defSize) {
        this.defCurrent=defCurrent;
        this.defSize=defSize;
        this.current=defCurrent;
        this.size=defSize;
    }

    public final void reset(){
        current=defCurrent;
        size=defSize;
    }

    /**
     * 是否有更多的数据
     */
    public boolean hasMore(){
        if(total==0||size==0){
            return true;
        }
        // With integer division, a total of 25 and a size of 10 give 25/10+1 = 3, so pages 1 and 2
        // report more and page 3 does not. A zero total or size always reports more.
        return current<(total/size+1)?true:false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if(refreshing){
            reset();
        }
    }

    /**
     * The argument order differs: addPage takes current before size, while the two page methods
     * take size before current.
     */
    public void addPage(List<T> data, long total, int current, int size){
        if(refreshing){
            replacePage(data, total, size, current);
        }else{
            appendPage(data, total, size, current);
        }
    }

    //追加下一页数据，页码不连续时忽略
    public final void appendPage(List<T> data, long total, int size, int current){
        // For example, after a reset with defCurrent 1, page 2 is appended, but a repeated page 2
        // is logged and dropped.
        if(current!=this.current+1){
            AppLog.logWarn("分页未按顺序累计加载……");
            return;
        }
        this.data.addAll(data);
        this.current=current;
        this.total=total;
        this.size=size;
    }

    public final void replacePage(List<T> data, long total, int size, int current){
        refreshing=false;
        this.data.clear();
        this.data.addAll(data);
        this.total=total;
        this.current=current;
        this.size=size;
    }

    @Override
    public String toString() {
        return "PageDataBeanContainer(defCurrent=" + getDefCurrent() + ", defSize=" + getDefSize() + ", refreshing=" + isRefreshing()
                + ", total=" + getTotal() + ", size=" + getSize() + ", current=" + getCurrent() + ", data=" + getData() + ")";
    }
}
