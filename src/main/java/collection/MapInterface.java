package collection;

/**
 * Menu-wrapper cache: the served SimpleArrayMap (appcompat action-mode internals) of app.work.ApiCallbackHandler's action-mode role; no app path reaches it.
 */
import androidx.collection.SimpleArrayMap;

public class MapInterface extends SimpleArrayMap {
}
