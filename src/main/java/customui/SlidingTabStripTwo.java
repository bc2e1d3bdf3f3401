package customui;

/**
 * This class declares no fields or methods and adds no behaviour.
 */
public class SlidingTabStripTwo{
}
