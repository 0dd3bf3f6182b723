package com.brimero.sdk;

/**
 * 人脸框与关键点：landmarks 依次为左眼中心 x,y、右眼中心 x,y、嘴部中点 x,y
 */
public class LandMarks {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float[] landmarks = new float[6];
}
