/**
 * Allocates 248 Sprite objects, filling every slot at construction.
 */
final class ObjectPool {
    Sprite sprites[];

    ObjectPool()
    {
        sprites = new Sprite[248];
        for(int i = 0; i < 248; i++)
            sprites[i] = new Sprite();
    }
}
