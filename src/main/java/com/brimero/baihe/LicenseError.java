/*
 * Holds the integer status codes returned by the native license and face calls, and ErrnoStr turns
 * a code into a Chinese message. The codes fall into groups: 0 for success; -1 to -3 for general
 * failures; -255 to -265 for license problems; -513 to -516 for handle, parameter, image and face
 * errors; and -1281 to -1283 for network and account errors.
 */
package com.brimero.baihe;

/**
 * license状态码
 */
public class LicenseError {
    public static final int AM_E_SUCCESS = 0; //没有错误
    public static final int AM_E_INTERNAL = -1;
    public static final int AM_E_ILLEGAL_INSTRUCTION = -2;
    public static final int AM_E_INVALID_MODEL = -3;
    /**
     * -513 to -516 cover failures tied to a single call's input: the handle, parameters, image
     * format, or no face found in the image.
     */
    public static final int AM_E_INVALID_HANDLE = -513;
    public static final int AM_E_INVALID_PARAM = -514;
    public static final int AM_E_INVALID_IMAGE_FORMAT = -515;
    public static final int AM_E_NO_FACE = -516;

    /* 网络错误 */

    public static final int AM_E_NETWORK_ERROR = -1281;

        //用户名有误
    public static final int AM_E_USERNAME_PASSWORD = -1282;

    /**
     * Reported when the device's machine code cannot be obtained, so no license can be bound to
     * it.
     */
    public static final int AM_E_INVALID_MACHINECODE = -1283;


    /* 授权错误 */
    public static final int AM_E_LICENSE_BAD  = -262;

    public static final int AM_E_LICENSE_USER_NOT_FOUND = -255;

    public static final int AM_E_LICENSE_PASSWORD_ERROR = -256;

    public static final int AM_E_LICENSE_NOT_FOUND = -257;

    public static final int AM_E_LICENSE_CREATE_ERROR = -258;

    public static final int AM_E_LICENSE_OPEN_ERROR =  -259;

    public static final int AM_E_LICENSE_READ_ERROR =  -260;

    public static final int AM_E_LICENSE_WRITE_ERROR =  -261;

    /**
     * -263 to -265 extend the license group; only -263 has its own message in ErrnoStr.
     */
    public static final int AM_E_LICENSE_EXPIRED = -263;

    public static final int AM_E_LICENSE_TIME_ABNORMAL = -264;

    public static final int AM_E_LICENSE_INVALID_MACHINE = -265;

    /**
     * Maps a code to a message, with anything unlisted going to "未知错误". -264 and -265 have no
     * case, so they also fall to that default. AM_E_USERNAME_PASSWORD returns its own constant
     * name instead of a message. Example: ErrnoStr(-264) returns "未知错误", and ErrnoStr(-263)
     * returns "授权过期".
     */
    public static String ErrnoStr(int errno){
        String str;
        switch (errno) {
            case AM_E_USERNAME_PASSWORD:    str = "AM_E_USERNAME_PASSWORD";                 break;

            case AM_E_LICENSE_BAD:          str = "授权损坏";                        break;
            case AM_E_LICENSE_NOT_FOUND:    str = "未找到授权";                      break;
            case AM_E_LICENSE_CREATE_ERROR: str = "创建授权错误";                    break;
            case AM_E_LICENSE_OPEN_ERROR:   str = "打开授权错误";                    break;
            case AM_E_LICENSE_READ_ERROR:   str = "读取授权错误";                    break;
            case AM_E_LICENSE_WRITE_ERROR:  str = "写入授权错误";                    break;
            case AM_E_LICENSE_EXPIRED:      str = "授权过期";                        break;

            case AM_E_NETWORK_ERROR:        str = "网络错误";                        break;
            case AM_E_INVALID_PARAM:        str = "无效的参数";                      break;
            case AM_E_INVALID_IMAGE_FORMAT: str = "无效的图像格式";                  break;
            case AM_E_INVALID_HANDLE:       str = "无效的句柄";                      break;
            case AM_E_NO_FACE:              str = "检测不到人脸";                    break;
            case AM_E_ILLEGAL_INSTRUCTION:  str = "非法指令集";                      break;
            case AM_E_INVALID_MODEL:        str = "无效的模型";                      break;
              case AM_E_INVALID_MACHINECODE:        str = "获取机器码失败";            break;
            case AM_E_LICENSE_USER_NOT_FOUND: str = "用户名不存在";                  break;
            case AM_E_LICENSE_PASSWORD_ERROR: str = "密码错误";                      break;
            case AM_E_INTERNAL:             str = "内部错误";                        break;
            case AM_E_SUCCESS:              str = "成功";                            break;
            default:                        str = "未知错误";                        break;

        }

        return str;
    }

}
