/*
 * Keeps a registry of FaceEngineListener callbacks and forwards each engine event to every
 * registered listener in registration order, calling each one directly on the notifying thread.
 */
package com.brimero.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FaceEngineObject {
    private List<FaceEngineListener> faceEngineListenerList;
    /**
     * Holding the lock makes contains and add one step, so concurrent registrations of an equal
     * listener add it once; null throws NullPointerException.
     */
    public synchronized void registFaceEngineListener(FaceEngineListener faceEngineListener) {
        if(null == faceEngineListener) {
            throw new NullPointerException();
        }
        if(!faceEngineListenerList.contains(faceEngineListener)) {
            faceEngineListenerList.add(faceEngineListener);
        }
    }

    public synchronized void unregistFaceEngineListener(FaceEngineListener faceEngineListener) {
        // Removing a listener that was never registered does nothing.
        faceEngineListenerList.remove(faceEngineListener);
    }

    /**
     * The notify methods iterate without the lock over a copy-on-write list, so registering or
     * unregistering from another thread or inside a callback does not disturb an ongoing notification.
     */
    public void notifyListenersOnProcessingTips(int flag) {
        for(FaceEngineListener listener : faceEngineListenerList) {
            listener.onProcessingTips(flag);
        }
    }

    public void notifyListenerOnSliped(float angle) {
        for(FaceEngineListener listener : faceEngineListenerList) {
            listener.onSlipde(angle);
        }
    }

    public void notifyListenerOnAnti_Spoofing(Anti_SpoofingResult result) {
        for(FaceEngineListener listener : faceEngineListenerList) {
            listener.onAnti_Spoofing(result);
        }
    }

    public void notifyListenerOnonfaceLandMarks(LandMarks landMarks) {
        for(FaceEngineListener listener : faceEngineListenerList) {
            listener.onfaceLandMarks(landMarks);
        }
    }

    public void notifyListenerOnonfaceCountWarning(boolean flag) {
        for(FaceEngineListener listener: faceEngineListenerList) {
            listener.onfaceCountWarning(flag);
        }
    }


    /**
     * Each add or remove copies the backing array, while iteration reads a fixed array.
     */
    public FaceEngineObject() {
        this.faceEngineListenerList = new CopyOnWriteArrayList<FaceEngineListener>();
    }

}
