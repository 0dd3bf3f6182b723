package library.provider;

/**
 * 本库的 FileProvider（清单中声明，meta-data FILE_PROVIDER_AUTHOR 为其 authority）
 */
public class FileProvider extends android.support.v4.content.FileProvider
{
}
