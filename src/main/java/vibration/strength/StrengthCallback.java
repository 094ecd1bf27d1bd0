package vibration.strength;

import com.britenix.ekou.worker.CalcStrengthThread;

/**
 * Receives computed strengths. Workers here pass StrengthType.VIBRATION with values capped at 100.
 */
public interface StrengthCallback {
    /**
     * 强度结果的回调
     * @param type 强度的种类
     * @param strength 强度的数值
     */
    void onStrengthChanged(CalcStrengthThread.StrengthType type, int strength);
}
