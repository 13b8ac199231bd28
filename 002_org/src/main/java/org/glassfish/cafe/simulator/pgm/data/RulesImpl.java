/*
 * Holds one user's presence rule set and maps a watcher identity to an Action. evaluate checks the
 * rules in their stored order. The first match wins, by anonymous identity, exact identity,
 * identity domain or membership of an external shared list. A rule with an other-identity
 * condition is used only when nothing else matches; without one the result is BLOCK. SharedListDao
 * is static and fetched once from ReferenceContainer by the first constructor call.
 */
package org.glassfish.cafe.simulator.pgm.data;

import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.cafe.simulator.pgm.data.persistence.SharedListDao;
import org.glassfish.cafe.simulator.util.ReferenceContainer;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.pres_rules.SubHandling;
import org.glassfish.cafe.xcap.client.pres_rules.oma.Conditions;
import org.glassfish.cafe.xcap.client.pres_rules.oma.Rule;
import org.glassfish.cafe.xcap.client.pres_rules.oma.RuleSet;

public class RulesImpl implements Rules {

	public enum Action {
		BLOCK, POLITE_BLOCK, ALLOW, CONFIRM
	}

	/**
	 * Must be set before evaluate is called; toString tolerates null, but evaluate reads
	 * set.getRules() without a check.
	 */
	transient RuleSet set;

	static transient SharedListDao sharedListDao;

	final String userId;

	private final String filename;

	private static final Logger logger = Logger.getLogger(RulesImpl.class
			.getName());

	/**
	 * 
	 * @param presentity
	 *            the identity to evaluate the rules for
	 * 
	 */
	public Action evaluate(String presentity) {
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "evaluate for " + presentity);
		}

		// If several rules have other-identity conditions, the last one seen is kept as the
		// fallback.
		List<Rule> rules = set.getRules();
		Rule otherRule = null;
		for (Rule rule : rules) {
			Conditions conditions = rule.getConditions();
			if (conditions.getOtherIdentity() != null) {
				otherRule = rule;
				continue;
			}
			if (conditions.getAnonymousRequest() != null
					&& presentity.contains("anonymous")
					|| (conditions.getIdentity() != null && (conditions
							.getIdentity().getOne(presentity) != null || conditions
							.getIdentity().getMany(getDomain(presentity)) != null))) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.log(Level.FINEST,
							"found action "
									+ rule.getActions().getSubHandling()
											.getValue());
				}
				return tokenToAction(rule.getActions().getSubHandling()
						.getValue());
			}
			if (conditions.getExternalList() != null) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.log(Level.FINEST, "found external list "
							+ conditions.getExternalList().getEntries().get(0)
									.getAnc());
				}
				// Only the first entry of the external list is consulted; its anchor is the
				// shared-list key.
				String anchor = conditions.getExternalList().getEntries()
						.get(0).getAnc();

				SharedList list = sharedListDao.findByKey(anchor);
				Set<String> all = list.expand();

				for (String entry : all) {
					if (entry.equals(presentity)) {
						return tokenToAction(rule.getActions()
								.getSubHandling().getValue());
					}
				}

			}
		}
		// no rule matched: fall back to the other-identity rule, if any
		if (otherRule != null) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.log(Level.FINEST, "found other action "
						+ otherRule.getActions().getSubHandling().getValue());
			}
			return tokenToAction(otherRule.getActions().getSubHandling()
					.getValue());
		}
		return Action.BLOCK;
	}

	/**
	 * Any token other than ALLOW, BLOCK or CONFIRM maps to POLITE_BLOCK.
	 */
	Action tokenToAction(SubHandling.Token value) {
		switch (value) {
		case ALLOW:
			return Action.ALLOW;
		case BLOCK:
			return Action.BLOCK;
		case CONFIRM:

			return Action.CONFIRM;
		default:
			return Action.POLITE_BLOCK;
		}
	}

	/**
	 * Uses the last "@": "a@b@c" gives "c". A presentity without "@" yields null, which is then
	 * passed to getMany.
	 */
	String getDomain(String presentity) {
		if (presentity.contains("@"))
			return presentity.substring(presentity.lastIndexOf("@") + 1);
		else
			return null;
	}

	public RulesImpl(String userId, String filename,  RuleSet set) {
		this.filename = filename;
		// The rule set is assigned through setSet, the same method used to replace the rules
		// later.
		setSet(set);
		this.userId = userId;

		if (sharedListDao == null) {
			sharedListDao = ReferenceContainer.INSTANCE
					.getReference(SharedListDao.class);
		}
	}

	public void setSet(RuleSet set) {
		this.set = set;
	}

	public String getXui() {
		return userId;
	}
	
	@Override
	public String toString(){
		// Returns only the rule-set content, or the exception message if it cannot be read, or "NO
		// SET" when no set is present.
		String string = "NO SET";
		if (set != null){
			try {
				string = set.getContent();
			} catch (XcapException e) {
				string = e.getMessage();
			}
		}
		return string;
	}

}
