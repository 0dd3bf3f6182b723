/*
 * Judges liveness actions from per-frame values by collecting them across calls in a singleton and
 * testing the whole series on each call; results are 0 pass, 1 fail, 2 when most recorded
 * confidences exceed 10, and 3 on a confidence jump. isMouthOpen, isSlipedIncrease,
 * isSlipedDecrease, isBlink and isOpen all append to the same dataList and illegalList, and three
 * of them also to confidenceList, so samples from different actions mix unless reCal runs between
 * actions. isIllegealIncrease alone uses dataHandleList. The monotonic checks clear their lists
 * when a reversal makes them fail, while the sequence and confidence data grow until reCal.
 */
package com.brimero.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Calculator {
    /**
     * Series read oldest first by the five checks other than isIllegealIncrease.
     */
    private List<Float> dataList;
    private List<Float> dataHandleList;
    private List<Float> confidenceList;
    /**
     * Nonzero confidence or illegal values; once it holds more than degree entries, a strict
     * majority above 10 gives 2.
     */
    private List<Float> illegalList;
    /**
     * Minimum sample count before a monotonic check runs; those checks then need degree-1 strict
     * steps.
     */
    private int degree = 3;
    /**
     * sensitivity is the required net change from first to last sample, threshold the level some
     * moving sample must reach; used by isIllegealIncrease and both slide checks.
     */
    private final float sensitivity = 2;
    private final float threshold = 3;

    private final float mouthSensitivity = 0.2f;

    private final float mouthThreshold = 0.25f;

    private Calculator(int degree) {
        this.degree = degree;
        dataList = new ArrayList<Float>();
        dataHandleList = new ArrayList<Float>();
        confidenceList = new ArrayList<Float>();
        illegalList = new ArrayList<Float>();
    }

    private static Calculator instance = null;

    /**
     * degree passed on later calls is ignored once the instance exists.
     */
    public static Calculator getInstance(int degree) {
        if (null == instance) {
            instance = new Calculator(degree);
        }
        return instance;
    }

    /**
     * @param getLenth
     * @param confidence
     * @return 0表示校验通过 1表示校验失败 2:存在大量非法操作，3：存在置信度跳变
     * // 判断嘴巴张开时的数值是否增长，增幅是否达到阈值，并看置信度是否存在跳变
     */
    public int isMouthOpen(float getLenth,float confidence) {
        // Zero readings are dropped, so they neither extend the series nor count toward degree.
        if (0 != getLenth) {
            dataList.add(getLenth);
        }
        if (0 != confidence) {
            confidenceList.add(confidence);
        }

        // The same confidence feeds both the majority check and the jump check.
        if (0 != confidence) {
            illegalList.add(confidence);
        }

        //判断存在大量非法操作
        if (illegalList.size() > degree) {
            int illegalNum = 0;
            for (int index = 0; index < illegalList.size(); ++index) {
                if (illegalList.get(index) > 10) {
                    illegalNum++;
                }
            }
            // Strict majority: with 4 entries, 4/2+1 = 3 must exceed 10; with 5 entries, also 3.
            if (illegalNum >= (illegalList.size() / 2 + 1)) {
                return 2;
            }
        }

        //判断存在置信度跳变
        if (confidenceList.size() > 1) {
            // Index 0 compares with itself; only rises of 5 or more count, so 2 then 8 returns 3
            // but 8 then 2 does not. Only reCal clears this list, so a recorded jump returns 3 on
            // every later call unless the majority check returns 2 first.
            float last = confidenceList.get(0);
            float current = 0;
            for (int index = 0; index < confidenceList.size(); ++index) {
                current = confidenceList.get(index);
                if (current - last >= 5) {
                    return 3;
                }
                last = current;
            }
        }

        //判断嘴巴张合校验动作逻辑
        if (dataList.size() >= degree) {
            float last = dataList.get(0);
            float current = 0;
            // max is the newest sample and min the oldest, not the extremes, so the step test
            // measures net change.
            float max = dataList.get(dataList.size() - 1);
            float min = dataList.get(0);
            int increaseCount = 0;
            boolean isIncrease = true;
            boolean isOver = false;
            for (int index = 0; index < dataList.size(); ++index) {
                current = dataList.get(index);
                Log.i("zcxsb", "action list param:" + current);
                // Equal samples are skipped; the first drop stops the scan, so increaseCount
                // counts only rises before it.
                if (current > last) {
                    increaseCount++;

                    // Tests the rising sample's own magnitude, not its step, against 0.15.
                    float differSensitivity = Math.abs(current);

                    if (differSensitivity >= 0.15f) {
                        isOver = true;
                    }
                } else if (current == last) {

                } else {
                    isIncrease = false;
                    break;
                }
                last = current;
            }

            //如果增长次数不足规定的长度，则判定动作失败
            boolean isCorrectIncreaseCount = increaseCount >= (degree - 1);
            boolean isCorrecStep = false;
            if ((max - min) >= 0.1f) {
                isCorrecStep = true;
            }

            // Example with degree 3: 0.1, 0.2, 0.3 gives 2 rises, 0.2 reaches 0.15, and 0.3-0.1 =
            // 0.2 >= 0.1, so 0.
            if (isCorrectIncreaseCount && isOver && isCorrecStep) {
                return 0;
            } else {
                // 出现下降时清空已收集的数据
                if (!isIncrease) {
                    dataList.clear();
                    illegalList.clear();
                }
                return 1;
            }
        }
        // Fewer than degree samples so far, which is not enough to judge.
        return 1;
    }

    /**
     * @param getLenth
     * @param confidence
     * @return 0表示校验通过 1表示校验失败
     * // 判断数值是否增长，增幅是否达到阈值
     */
    public int isIllegealIncrease(float getLenth, float confidence) {
        // Uses its own dataHandleList, so its samples never mix with those of the other checks.
        if (0 != getLenth) {
            dataHandleList.add(getLenth);
        }

        if (dataHandleList.size() >= degree) {
            float last = dataHandleList.get(0);
            float current = 0;
            float max = dataHandleList.get(dataHandleList.size() - 1);
            float min = dataHandleList.get(0);
            int increaseCount = 0;
            boolean isIncrease = true;
            boolean isOver = false;
            for (int index = 0; index < dataHandleList.size(); ++index) {
                current = dataHandleList.get(index);
                Log.i("zcxsb", "dataHandle list param:" + current);
                if (current > last) {
                    increaseCount++;

                    float differSensitivity = Math.abs(current);

                    if (differSensitivity >= threshold) {
                        isOver = true;
                    }
                } else if (current == last) {

                } else {
                    isIncrease = false;
                    break;
                }
                last = current;
            }

            //如果增长次数不足规定的长度，则判定动作失败
            boolean isCorrectIncreaseCount = increaseCount >= (degree - 1);
            boolean isCorrecStep = false;
            if ((max - min) >= sensitivity) {
                isCorrecStep = true;
            }

            // Example with degree 3: 1, 2, 4 gives 2 rises, 4 >= threshold 3 and 4-1 = 3 >=
            // sensitivity 2, so 0; 1, 2, 2.5 fails because no sample reaches 3.
            if (isCorrectIncreaseCount && isOver && isCorrecStep) {
                return 0;
            } else {
                // 出现下降时清空已收集的数据
                if (!isIncrease) {
                    // Only dataHandleList is reset, as this check keeps no illegal list.
                    dataHandleList.clear();
                }
                return 1;
            }
        }
        return 1;
    }

    /**
     * @param getLenth
     * @param illegal
     * @return 0表示校验通过，1表示校验失败，2表示存在大量非法操作
     * // 判断脸部在向右滑动过程中的数值是否增长，增幅是否达到阈值，并看是否存在大量非法操作
     */
    public int isSlipedIncrease(float getLenth, float illegal) {
        if (0 != getLenth) {
            dataList.add(getLenth);
        }

        // Here the majority check uses the separate illegal argument, and no jump check runs.
        if(0 != illegal) {
            illegalList.add(illegal);
        }

        //判断存在大量非法操作
        if(illegalList.size() > degree)
        {
            int illegalNum = 0;
            for(int index = 0; index < illegalList.size(); ++index) {
                if(illegalList.get(index) > 10) {
                    illegalNum++;
                }
            }
            if(illegalNum >= (illegalList.size() / 2 + 1)) {
                return 2;
            }
        }


        // Same rise test as isMouthOpen but on threshold 3 and sensitivity 2 instead of 0.15 and
        // 0.1.
        if (dataList.size() >= degree) {
            float last = dataList.get(0);
            float current = 0;
            float max = dataList.get(dataList.size() - 1);
            float min = dataList.get(0);
            int increaseCount = 0;
            boolean isIncrease = true;
            boolean isOver = false;
            for (int index = 0; index < dataList.size(); ++index) {
                current = dataList.get(index);
                Log.i("zcxsb", "action list param:" + current);
                if (current > last) {
                    increaseCount++;

                    float differSensitivity = Math.abs(current);

                    if (differSensitivity >= threshold) {
                        isOver = true;
                    }
                } else if (current == last) {

                } else {
                    isIncrease = false;
                    break;
                }
                last = current;
            }

            //如果增长次数不足规定的长度，则判定动作失败
            boolean isCorrectIncreaseCount = increaseCount >= (degree - 1);
            boolean isCorrecStep = false;
            if ((max - min) >= sensitivity) {
                isCorrecStep = true;
            }

            if (isCorrectIncreaseCount && isOver && isCorrecStep) {
                return 0;
            } else {
                // 出现下降时清空已收集的数据
                if (!isIncrease) {
                    dataList.clear();
                    illegalList.clear();

                }
                return 1;
            }
        }
        return 1;
    }


    /**
     * @param getLenth
     * @param illegal
     * @return 0表示校验通过，1表示校验失败，2表示存在大量非法操作
     * // 判断脸部在向左滑动过程中的数值是否减少，降幅是否达到阈值，并看是否存在大量非法操作
     */
    public int isSlipedDecrease(float getLenth, float illegal) {
        if (0 != getLenth) {
            dataList.add(getLenth);
        }

        if(0 != illegal) {
            illegalList.add(illegal);
        }


        //判断存在大量非法操作
        if(illegalList.size() > degree)
        {
            int illegalNum = 0;
            for(int index = 0; index < illegalList.size(); ++index) {
                if(illegalList.get(index) > 10) {
                    illegalNum++;
                }
            }
            if(illegalNum >= (illegalList.size() / 2 + 1)) {
                return 2;
            }
        }



        // Mirror of isSlipedIncrease: increaseCount counts strict drops and a rise stops the scan.
        // Example with degree 3: 8, 6, 5 gives 2 drops, 6 >= 3, and 8-5 = 3 >= 2, so 0.
        if (dataList.size() >= degree) {
            float last = dataList.get(0);
            float current = 0;
            // min holds the oldest sample and max the newest, so min - max is the net fall.
            float min = dataList.get(0);
            float max = dataList.get(dataList.size() - 1);
            int increaseCount = 0;
            boolean isIncrease = true;
            boolean isOver = false;
            for (int index = 0; index < dataList.size(); ++index) {
                current = dataList.get(index);
                Log.i("zcxsb", "action list param:" + current);
                if (current < last) {
                    increaseCount++;

                    float differSensitivity = Math.abs(current);

                    if (differSensitivity >= threshold) {
                        isOver = true;
                    }
                } else if (current == last) {

                } else {
                    isIncrease = false;
                    break;
                }
                last = current;
            }

            //如果减少次数不足规定的长度，则判定动作失败
            boolean isCorrectIncreaseCount = increaseCount >= (degree - 1);
            boolean isCorrecStep = false;
            if ((min - max) >= sensitivity) {
                isCorrecStep = true;
            }

            if (isCorrectIncreaseCount && isOver && isCorrecStep) {
                return 0;
            } else {
                // 出现上升时清空已收集的数据
                if (!isIncrease) {
                    dataList.clear();
                    illegalList.clear();

                }
                return 1;
            }
        }
        return 1;
    }


    /**
     * @param getLenth
     * @param confidence
     * @return 0表示校验通过 1表示校验失败 2:存在大量非法操作，3：存在置信度跳变
     * // 判断眼睛状态序列中是否出现由睁到闭的变化，并看置信度是否存在跳变
     */
    public int isBlink(float getLenth, float confidence) {

        // Zero is kept here because 0 is one of the states in the sequence.
        dataList.add(getLenth);

        if (0 != confidence) {
            illegalList.add(confidence);
        }

        if (confidence != 0) {
            confidenceList.add(confidence);
        }

        //判断存在大量非法操作
        if (illegalList.size() > degree) {
            int illegalNum = 0;
            for (int index = 0; index < illegalList.size(); ++index) {
                if (illegalList.get(index) > 10) {
                    illegalNum++;
                }
            }
            if (illegalNum >= (illegalList.size() / 2 + 1)) {
                return 2;
            }
        }

        if (confidenceList.size() > 1) {
            float last = confidenceList.get(0);
            float current = 0;
            for (int index = 0; index < confidenceList.size(); ++index) {
                current = confidenceList.get(index);
                if (current - last >= 5) {
                    return 3;
                }

                last = current;
            }

        }


        //判断眼睛状态序列中是否出现 "10"
        StringBuffer orderBuffer = new StringBuffer();
        // Each value is truncated by intValue and its digits appended, so 1.0, 1.0, 0.0 becomes
        // "110", which contains "10" and passes; values outside 0..9 add more than one character.
        for (Float param : dataList) {
            int a = param.intValue();
            orderBuffer.append(a);
        }

        String result = orderBuffer.toString();
        Log.d("order", "eye queue:" + result);

        // Searches the whole history since reCal, so once a 1 is followed by a 0, every later call
        // passes unless an earlier check returns 2 or 3.
        boolean isSequence = result.contains("10");

        return isSequence ? 0 : 1;
    }

    /**
     * @param getLenth
     * @param confidence
     * @return 0表示校验通过 1表示校验失败 2:存在大量非法操作，3：存在置信度跳变
     * // 判断嘴巴状态序列是否为顺序张开，并看置信度是否存在跳变
     */
    public int isOpen(float getLenth, float confidence) {
        dataList.add(getLenth);

        if (confidence != 0d) {
            confidenceList.add(confidence);
        }

        if (confidence != 0) {
            illegalList.add(confidence);
        }

        //判断存在大量非法操作
        if (illegalList.size() > degree) {
            int illegalNum = 0;
            for (int index = 0; index < illegalList.size(); ++index) {
                if (illegalList.get(index) > 10) {
                    illegalNum++;
                }
            }
            if (illegalNum >= (illegalList.size() / 2 + 1)) {
                return 2;
            }
        }

        //判断存在置信度跳变
        if (confidenceList.size() > 1) {
            float last = confidenceList.get(0);
            float current = 0;
            for (int index = 0; index < confidenceList.size(); ++index) {
                current = confidenceList.get(index);
                if (current - last >= 5d) {
                    return 3;
                }

                last = current;
            }
        }


        //判断嘴巴张合是否是顺序状态
        StringBuffer orderBuffer = new StringBuffer();
        for (Float param : dataList) {
            int a = param.intValue();
            orderBuffer.append(a);
        }

        String result = orderBuffer.toString();
        Log.d("order", "mouth queue:" + result);
        // Needs three 0s then four 1s in a row and no lone 1 between 0s: "0001111" passes, while
        // "00010001111" fails on "010".
        boolean isSequence = (result.contains("0001111") && !result.contains("010"));

        return isSequence ? 0 : 1;
    }

    /**
     * Clears all four lists; call it before a new action, since the lists are shared across
     * checks.
     */
    public void reCal() {
        dataList.clear();
        dataHandleList.clear();
        confidenceList.clear();
        illegalList.clear();
    }
}
