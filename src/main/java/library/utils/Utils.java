/*
 * Static checks on the app's own flags, process and services, plus a TCP reachability probe. Every
 * method catches its own exceptions and answers false, so a failed lookup reads the same as a real
 * negative.
 */
package library.utils;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * 通用工具类
 */
public class Utils
{
    private Utils()
    {
    }

    /**
     * 应用是否可调试，context 为空时返回 false
     */
    public static boolean isDebuggable(Context context)
    {
        try
        {
            // The null check comes first, so a missing context short-circuits before
            // getApplicationInfo is called. The FLAG_DEBUGGABLE bit is then masked out of the
            // application flags.
            return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e)
        {
            return false;
        }
    }

    /**
     * 在 timeout 毫秒内能否连上该地址
     */
    public static boolean ping(InetSocketAddress address, int timeout)
    {
        // The socket is created outside the try so that finally can close it whether connect
        // succeeds, times out or throws. By Socket.connect's contract, a timeout of 0 waits
        // without limit.
        Socket socket = new Socket();
        try
        {
            socket.connect(address, timeout);
            return true;
        } catch (Exception e)
        {
            return false;
        } finally
        {
            try
            {
                socket.close();
            } catch (Exception e)
            {
                //ignore
            }
        }
    }

    /**
     * 当前进程是否为子进程（进程名含 ':'）
     */
    public static boolean isRemoteProcess(Context context)
    {
        try
        {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null)
            {
                // This process is found by pid among the running app processes. A null list or a
                // missing pid falls through to false.
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : processes)
                {
                    if (process.pid == pid)
                    {
                        // A name such as "pkg:push" counts as a sub-process, while "pkg" or a null
                        // name does not.
                        return process.processName != null && process.processName.contains(":");
                    }
                }
            }
        } catch (Exception e)
        {
            Logger.debug(e);
        }
        return false;
    }

    /**
     * 指定的服务是否正在运行
     */
    public static boolean isServiceRunning(Context context, Class<? extends Service> service)
    {
        try
        {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service instead of a capped number. A match
            // compares each component's class name with service.getName().
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            if (services != null)
            {
                for (ActivityManager.RunningServiceInfo info : services)
                {
                    if (info.service != null && service.getName().equals(info.service.getClassName()))
                    {
                        return true;
                    }
                }
            }
        } catch (Exception e)
        {
            Logger.debug(e);
        }
        return false;
    }
}
