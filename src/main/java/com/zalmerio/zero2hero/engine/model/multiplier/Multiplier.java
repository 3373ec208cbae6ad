/*
 * Holds a stat multiplier that Jackson fills straight from its fields, ignoring getters, setters
 * and unknown keys. An ordered list of conditional values is scanned, and the first entry whose
 * condition holds for the context supplies both the numeric value and the index used to build the
 * localized description key.
 */
package com.zalmerio.zero2hero.engine.model.multiplier;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmerio.zero2hero.engine.model.modifier.DependentValue;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class Multiplier {

  @JsonProperty("stat_identifier")
  private String statIdentifier;
  @JsonProperty("description_key")
  private String descriptionKey;
  /**
   * Order matters, because getCurrentDependency returns the first entry whose isSatisfy is true,
   * so earlier entries take precedence.
   */
  private List<DependentValue> multipliers;
  private Double value;
  @JsonProperty("image_name")
  private String imageName;

  /**
   * Yields 0.0 both when no entry is satisfied and when the chosen entry returns null.
   */
  public Double getValue(Context context) {
    DependentValue dep = getCurrentDependency(context);
    if (dep == null) {
      return 0.0d;
    }

    Double v = dep.getValue(context);
    return v != null ? v : 0d;
  }

  public DependentValue getCurrentDependency(Context context) {
    for (DependentValue dep : multipliers) {
      if (dep.isSatisfy(context)) {
        return dep;
      }
    }

    return null;
  }

  /**
   * Builds the key as descriptionKey plus "_" plus the matching entry's index, e.g. "bonus_2" for
   * the third entry; with no match the index falls back to 0, giving "bonus_0".
   */
  public String localizedDescription(Context context) {
    DependentValue dep = getCurrentDependency(context);
    String key;
    if (multipliers.contains(dep)) {
      key = String.format("%s_%s", descriptionKey, multipliers.indexOf(dep));
    } else {
      key = String.format("%s_%s", descriptionKey, 0);
    }

    return ResourceHelper.getLocalizedString(context, key);
  }

  public String statIcon() {
    return imageName;
  }

  public String getStatIdentifier() {
    return statIdentifier;
  }
}
