package lib.version;

/**
 * Type under which VersionInfo is handed out.
 */
public interface VersionProvider
{
}
