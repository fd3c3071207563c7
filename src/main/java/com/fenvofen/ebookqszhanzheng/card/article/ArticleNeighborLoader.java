/*
 * Refills the article card's shared pageCache with the pages a reader may turn to next: the
 * following part of the current category, and the first part of an adjacent category. A category
 * number below zero makes it step to cno-1, any other number to cno+1. Each page found is stored
 * under the key buildKey makes from the same (pid, cno, partid) triple. When a page is not found,
 * the key still gets an entry: a placeholder SubCategory whose id is -1.
 */
package com.fenvofen.ebookqszhanzheng.card.article;

import com.fenvofen.ebookqszhanzheng.model.SubCategory;

/**
 * 预先装载当前分类的下一页与相邻分类的第一页
 *
 */
final class ArticleNeighborLoader implements Runnable {
	
	/**
	 * ArticleCard
	 */
	private ArticleCard page;
	
	/**
	 * 构造一个ArticleNeighborLoader。
	 * @param page ArticleCard
	 */
	ArticleNeighborLoader(ArticleCard page) {
		this.page = page;
	}
	
	@Override
	public final void run() {
		
    	SubCategory nextCateArticle = null;
    	
    	// Clearing first means entries left from an earlier position do not survive this run.
    	this.page.pageCache.clear();
    	
    	// One placeholder object serves both misses; with pid 3, cno 2, partid 4 and nothing
    	// found, the keys for (3,2,5) and (3,3,0) map to this same instance.
    	SubCategory emptyArt = new SubCategory();
    	emptyArt.setId(-1);
    	
    	// A negative cno looks at part partid+1 and at part 0 of cno-1, so cno -2 looks at
    	// category -3.
    	if (this.page.category.getCno() < 0) {

			// 本分类的下一页
			nextCateArticle = this.page.findCategory( this.page.category.getPid(), 
					 this.page.category.getCno(), this.page.category.getPartid() + 1 );
			
			String cKey1 = ArticleCard.buildKey(this.page.category.getPid(), 
					 this.page.category.getCno(), this.page.category.getPartid() + 1);
			
			if (nextCateArticle != null) {
				this.page.pageCache.put(cKey1, nextCateArticle);
			} else {
				emptyArt.setId(-1);
				this.page.pageCache.put(cKey1, emptyArt);
			}
			
			// 上一个分类的第一页
			nextCateArticle = this.page.findCategory( this.page.category.getPid(), 
					this.page.category.getCno()-1, 0);
			
			String cKey2 = ArticleCard.buildKey(this.page.category.getPid(), 
					this.page.category.getCno()-1, 0);
			
			if (nextCateArticle!=null) {
				this.page.pageCache.put(cKey2, nextCateArticle);
			} else {
				this.page.pageCache.put(cKey2, emptyArt);
			}

    	} else {
    		
        	// 本分类的下一页
    		nextCateArticle = this.page.findCategory( this.page.category.getPid(), 
    				                  this.page.category.getCno(),
    				                  this.page.category.getPartid() + 1 );
    		
    		String cKey1 = ArticleCard.buildKey(this.page.category.getPid(), 
					this.page.category.getCno(), this.page.category.getPartid() + 1);
    		
    		if (nextCateArticle!=null) {
    			this.page.pageCache.put(cKey1, nextCateArticle);
    		} else {
    			this.page.pageCache.put(cKey1, emptyArt);
    		}
    		
        	// 下一分类的第一页
        	nextCateArticle = this.page.findCategory( this.page.category.getPid(), 
        			this.page.category.getCno()+1, 0);
        	
        	String cKey2 = ArticleCard.buildKey(this.page.category.getPid(), 
					this.page.category.getCno()+1, 0);
        	
        	if (nextCateArticle!=null) {
        		this.page.pageCache.put(cKey2, nextCateArticle);
        	} else {
        		this.page.pageCache.put(cKey2, emptyArt);
        	}
    	}

	}
}
