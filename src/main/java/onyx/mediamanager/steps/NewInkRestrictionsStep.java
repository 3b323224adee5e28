package onyx.mediamanager.steps;

/**
 * The ink restrictions step of a new mode. Here only its class is used: the steps load the icons that
 * lie beside it through it.
 */
public class NewInkRestrictionsStep
{
}
