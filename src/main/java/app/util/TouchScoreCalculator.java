/*
 * Scores a multi-pointer touch session. It starts from a base that grows with the number of tracks
 * and adds the speed of the fastest track, measured as path length over elapsed time.
 */
package app.util;

import com.britenix.ekou.common.response.TouchEvent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 触摸屏算分器
 *
 */
public class TouchScoreCalculator {
    /**
     * Each map entry is one touch track. Base s is 20 per track, so 2 tracks give 40.
     */
    public static synchronized int calculateScore(Map<Integer, List<TouchEvent>> touchLocations) {
        int indexOfTouchTypes = touchLocations.size();
        if (indexOfTouchTypes == 0) return 0;
        int s = 20 + 20*(indexOfTouchTypes - 1);

        double tempSize = 0.0;//触摸轨迹的长度
        int tempSecond = 0;//触摸时间
        Set<Integer> indexes = touchLocations.keySet();
        int index1 = 0;
        if(indexes.size()>0) {
            TouchEvent begin;
            TouchEvent end;
            for (Integer index: indexes) {
                begin = null;
                end = null;
                tempSize = 0.0;
                tempSecond = 0;
                List<TouchEvent> locations = touchLocations.get(index);
                if (locations != null) {
                    Iterator<TouchEvent> iterator = locations.iterator();
                    while (iterator.hasNext()) {
                        // The first event becomes the start point. Each later event adds its
                        // straight-line distance, with rounded coordinates, and the absolute time
                        // gap from the previous event. A null event ends that track early.
                        if(begin == null){
                            begin = iterator.next();
                        } else {
                            end = iterator.next();
                            if(end == null)break;
                            tempSecond += Math.abs(end.getT() - begin.getT());
                            tempSize += Math.sqrt(Math.pow(Math.round(end.getX()) - Math.round(begin.getX()), 2) + Math.pow(Math.round(end.getY()) - Math.round(begin.getY()), 2));
                            begin = end;
                        }
                    }
                }
                double tempScoreTemp = 0.0;
                if(tempSize > 0.0 && tempSecond > 0){
                    // Distance per second divided by 150. A track of 300 units over 1000 ms scores
                    // 300*1000/1000/150 = 2, so with two tracks the result is 42.
                    tempScoreTemp = (tempSize*1e3/(double) tempSecond)/150.0;
                }
                // Only the best track counts, truncated to an int. Tracks with no distance or no
                // elapsed time score 0.
                if(tempScoreTemp > index1) {
                    index1 = (int)tempScoreTemp;
                }
                // Once the best track exceeds 40, the remaining tracks are skipped.
                if(index1 > 40) break;
            }
        }
        return Math.round(s+index1);
    }
}
