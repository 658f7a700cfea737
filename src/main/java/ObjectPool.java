final class ObjectPool {
    Sprite entries[];

    ObjectPool()
    {
        entries = new Sprite[248];
        for(int i = 0; i < 248; i++)
            entries[i] = new Sprite();
    }
}
