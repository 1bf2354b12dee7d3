/*
 * Gathers the joinedTabs children of a column relation element into a two-row array. Row 0 holds
 * the jnTblRef values and row 1 the correlation values, with column i for the i-th joinedTabs
 * element. While doing so it registers each joined table's child columns with the
 * MetaDataCollection. It returns null when there are no children or no joinedTabs among them, and
 * ColumnMapElementParser reads that as no join.
 */
package norrabex.model;

import java.util.ArrayList;
import java.util.List;

import norrabex.metadata.MetaDataCollection;
import norrabex.parser.ParseElement;

class ExprJoinedTableHelper {

	private static final String ELEM_DF_JOINEDTBL = "joinedTabs";
	private static final String ATTR_DF_TBLREF = "jnTblRef";
	private static final String ATTR_DF_ALIAS = "correlation";
	private static final String ELEM_DF_JOINTBL_MAPPEDCOL = "colsUsed";
	private static final String ATTR_DF_NAME = "name";
	
	static String[][] parseJoinedTables(MetaDataCollection mdCollection, ParseElement elTgtTableMap) {
		
		List<ParseElement> elChildren = elTgtTableMap.children();
		ArrayList<ParseElement> joinedElements = null;

		if (elChildren != null) {
			// get all matching (child) elements corresponding mapped column names
			for (ParseElement elChild : elChildren) {
				ParseElement exprElement = elChild;
				if (exprElement.getName().equals(ELEM_DF_JOINEDTBL)) {
					if (joinedElements==null) {
						joinedElements = new ArrayList<ParseElement>();
					}
					joinedElements.add(exprElement);
				}
			}
			if (joinedElements!=null) {
				ParseElement joinTblElem;
				int nListLength  = joinedElements.size();
				// For example, two joinedTabs with references "5" and "7" and correlations "a" and
				// "b" give {{"5","7"},{"a","b"}}.
				String[][] arrJoinedTables = new String[2][nListLength];
				for (int ni=0;ni<nListLength;ni++) 
				{
					joinTblElem = joinedElements .get(ni);
					String sJoinTableID = joinTblElem.getAttrValue(ATTR_DF_TBLREF);
					arrJoinedTables[0][ni]= sJoinTableID;
					arrJoinedTables[1][ni]= joinTblElem.getAttrValue(ATTR_DF_ALIAS);
					// Columns are registered during this pass, before the array is returned.
					parseColumnsMappedInExpr(mdCollection,sJoinTableID,joinTblElem.children());
				}
				return arrJoinedTables;
			}
		}
		return null;
	}

	private static void parseColumnsMappedInExpr(MetaDataCollection mdCollection,	String sJoinTableID, List<ParseElement> elColumns) {
		//iterate through the joined table's columns and add those involved in mapping expressions
		if (elColumns == null) {
			return;
		}
		// Every child is treated as a column and registered under its name attribute; the element
		// name is not checked.
		for (ParseElement parseColumn : elColumns) {
			mdCollection.addExprColumnToJoinTable(sJoinTableID,parseColumn.getAttrValue(ATTR_DF_NAME));
		}
	}
}
