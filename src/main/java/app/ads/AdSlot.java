package app.ads;

/**
 * A slot name and the loader that holds its interstitial.
 */
public class AdSlot
{
    private final AdLoader loader;
    private final String slotName;

    /**
     * The slot name here is kept apart from the loader's own slot name; nothing here keeps the two
     * equal.
     */
    public AdSlot(AdLoader loader, String slotName)
    {
        this.loader = loader;
        this.slotName = slotName;
    }

    public String getSlotName()
    {
        return slotName;
    }

    public AdLoader getLoader()
    {
        return loader;
    }
}
