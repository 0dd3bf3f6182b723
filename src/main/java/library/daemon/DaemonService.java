package library.daemon;

import android.app.Service;

/**
 * 守护服务基类（library.jni.Monitor 监视的服务类型）
 */
public abstract class DaemonService extends Service {
}
