package onyx.framework.activeobject;

/**
 * A progress message sent by a Worker to its status listeners
 */
public interface IStatusMessage
{
}
