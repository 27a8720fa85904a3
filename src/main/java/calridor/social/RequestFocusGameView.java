package calridor.social;

public interface RequestFocusGameView 
{
    public void request();
}
