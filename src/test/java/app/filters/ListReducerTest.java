/*
 * Checks that ListReducer.evaluate reads a list of outcomes and AND/OR operator filters strictly
 * left to right, with no precedence. The helper turns each "AND" or "OR" into an OPERATOR filter
 * through UserFilter.parseFilters and every other string into an outcome filter.
 */
package app.filters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.journey.UserFilter;
import java.util.ArrayList;
import org.json.JSONArray;
import org.junit.Test;

public class ListReducerTest {
  /** Outcomes as the eligibility rules leave them, joined by the campaign's OPERATOR filters. */
  private static ArrayList<UserFilter> filters(String... parts) throws Exception {
    ArrayList<UserFilter> out = new ArrayList<>();
    for (String part : parts) {
      if (part.equals("AND") || part.equals("OR")) {
        // A one-element JSON array is built so that parseFilters yields exactly one operator
        // filter, which is added in place.
        JSONArray json = new JSONArray("[{\"type\":\"OPERATOR\",\"operator\":\"" + part + "\"}]");
        out.addAll(UserFilter.parseFilters(json));
      } else {
        out.add(new UserFilter(part));
      }
    }
    return out;
  }

  @Test
  public void operatorsFoldLeftToRight() throws Exception {
    // An empty list is expected to evaluate to true.
    assertTrue(ListReducer.evaluate(filters()));
    assertTrue(ListReducer.evaluate(filters("false", "OR", "true")));
    // Left to right gives (true OR false) AND false = false. With AND binding first it would be
    // true OR (false AND false) = true, so this case is what shows the order.
    assertFalse(ListReducer.evaluate(filters("true", "OR", "false", "AND", "false")));
    // Left to right gives (false AND false) OR true = true.
    assertTrue(ListReducer.evaluate(filters("false", "AND", "false", "OR", "true")));
    // Two outcomes with no operator between them must both hold.
    assertFalse(ListReducer.evaluate(filters("true", "false")));
  }
}
