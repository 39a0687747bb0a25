package anim.model;

import java.util.List;

import value.ValueCallback;

public interface  KeyPathElement {
  /**
   * Matches go into the caller's accumulator list; nothing is returned.
   */
  void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator,
      KeyPath currentPartialKeyPath);

  <T> void addValueCallback(T property, ValueCallback<T> callback);
}
