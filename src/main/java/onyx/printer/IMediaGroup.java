package onyx.printer;

/**
 * A group of media of a printer
 */
public interface IMediaGroup
{
}
