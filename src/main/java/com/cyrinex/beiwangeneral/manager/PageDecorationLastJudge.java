package com.cyrinex.beiwangeneral.manager;

/**
 * All three checks take the same item position and answer independently for that item.
 */
public interface PageDecorationLastJudge {
        /**
         * @param pos position
         * @return 是否为最后一列
         */
         boolean isLastColumn(int pos);

       /**
        * @param pos position
        * @return 是否为最后一行
        */
        boolean isLastRow(int pos);

         /**
          * @param pos position
          * @return 是否为最后一页
          */
        boolean isPageLast(int pos);
}
