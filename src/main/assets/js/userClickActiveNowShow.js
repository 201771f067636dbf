var otActiveTab = document.querySelector('[data-tab="active-deals"]');
if (otActiveTab) { otActiveTab.click(); }
